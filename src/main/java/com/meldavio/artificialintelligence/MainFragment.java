/*
 * Home screen offering the interview pages, the quiz and a share button, with both a native banner
 * ad and an interstitial ad. onCreateView wires the buttons and calls initAdViews, which requests
 * both ads when a network is available. Connectivity changes from MyApplication either reload both
 * ads or cancel a pending refresh. Each navigation click first shows the interstitial if it has
 * finished loading, then swaps in InterviewFragment or starts Main2Activity. onDetach cancels the
 * delayed refresh, releases both ads and hands connectivity callbacks back to the activity.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldavio.artificialintelligence.connection.ConnectivityReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MainFragment extends android.support.v4.app.Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityListener {
    private Button interviewButton, quizButton;
    private View rootView;
    private LinearLayout adUnitView;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private FrameLayout adChoicesContainer;
    /**
     * Reset in initAdViews for each new view, then set when the ad unit is first added to
     * nativeAdLayout, so later banners only refill it.
     */
    private boolean adAdded;
    private Button shareButton;
    private InterstitialAd interstitialAd;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it. It
     * holds the delayed adRefreshTask.
     */
    private Handler handler = new Handler();
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Calls loadInterstitialAd once per post. It never reposts itself.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            loadInterstitialAd();
        }
    };

    /**
     * Binds the banner's text to the ad unit's views and registers the call-to-action button and
     * icon with the SDK. It runs from onAdLoaded.
     */
    private void populateNativeAdView(NativeBannerAd nativeBannerAd, View adView) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());


        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                nativeAdLayout, nativeAdIconView, clickableViews);

        sponsoredLabel.setText(R.string.sponsored);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        setupButtons();
        initAdViews(rootView);

        shareButton = rootView.findViewById(R.id.share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that
                // shares the message.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // Marks the chosen activity to be cleared from this task when the task is reset.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                i.putExtra(Intent.EXTRA_SUBJECT, "Artificial Intelligence IQ");
                i.putExtra(Intent.EXTRA_TEXT, "Download and share this App to enhance your skills in Artificial Intelligence and Machine Learning Programming from this Link"+"https://play.google.com/store/apps/details?id=com.meldavio.artificialintelligence&hl=en");
                startActivity(Intent.createChooser(i, "https://play.google.com/store/apps/details?id=com.meldavio.artificialintelligence"));
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A reload is scheduled 5000 ms later only if an interstitial is already held at attach
        // time. On a first attach the field is null, and the load comes from initAdViews instead.
        if(interstitialAd != null){
            handler.postDelayed(adRefreshTask, 5000);
        }

        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Needs rootView, so it can run only after the inflation in onCreateView.
     */
    public void setupButtons() {
        interviewButton = rootView.findViewById(R.id.interviewq);
        quizButton = rootView.findViewById(R.id.quiz);
        interviewButton.setOnClickListener(this);
        quizButton.setOnClickListener(this);
    }

    private void loadInterstitialAd() {
        // The old interstitial is destroyed before the field is replaced, so it is not left loaded
        // with no reference.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Interstitial Ad  loaded");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial Ad failed to load:"+ adError.getErrorMessage());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        // Caches video creatives. The ad can be shown only after the SDK reports it loaded, which
        // showInterstitial checks through isAdLoaded.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }
    public void showInterstitial() {
        // If no ad has finished loading, nothing is shown and the caller's navigation still goes
        // ahead.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }

    public void initAdViews(View view) {
        AudienceNetworkAds.initialize(getActivity());
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = getLayoutInflater();
        adUnitView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
        // The view is new when the fragment comes back from the back stack, so its banner is added
        // again.
        adAdded = false;
        // Both ads are requested only when a network is available; otherwise onConnectivityChanged
        // loads them when it returns.
        if (isNetworkAvailable()) {
            loadNativeBannerAd();

        loadInterstitialAd();
        }

    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Reconnecting replaces both ads. Losing the network only cancels a pending delayed
        // reload.
        if (isConnected) {
            loadNativeBannerAd();
            loadInterstitialAd();

        }else {

            handler.removeCallbacks(adRefreshTask);

        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {

        if (view == interviewButton) {
            showInterstitial();
            // The container's current views are removed before the replace. Because the
            // transaction joins the back stack, Back returns to this fragment.
            RelativeLayout layout = getActivity().findViewById(R.id.replace);
            layout.removeAllViews();
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.replace, new InterviewFragment(), "Interview").commit();


        } else if (view == quizButton) {
            showInterstitial();
            Intent intent = new Intent(getContext(), Main2Activity.class);
            startActivity(intent);

        }
    }
    private void loadNativeBannerAd() {
        // Releases the ad being replaced, which still holds the banner's views.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        // The new ad is stored before it loads, so callbacks from any earlier ad fail the identity
        // check in onAdLoaded.
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "native ad error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops a callback from a replaced ad, or one arriving after onDetach nulled the
                // field.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                if (!adAdded) {
                    adAdded = true;
                    nativeAdLayout.addView(adUnitView);
                }

                // Add the AdChoices icon
                AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, nativeAdLayout, AdOptionsView.Orientation.HORIZONTAL, 30);
                // Cleared first so a reloaded banner leaves a single AdChoices icon.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                populateNativeAdView(nativeBannerAd, adUnitView);

                // Set a Touch Listener on various ad view elements to see
                // we can track touches on we want
                nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int id = v.getId();
                            if (id == R.id.native_ad_call_to_action) {
                                Log.d(TAG, "Call to action button clicked");
                            } else if (id == R.id.native_icon_view) {
                                Log.d(TAG, "Main image clicked");
                            } else {
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
                        // Returning false passes the touch on, so the SDK's click handling still
                        // runs after the log.
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }



        });
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling the field makes a late onAdLoaded return early.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Cancels any pending reload so adRefreshTask does not run after detach.
        handler.removeCallbacks(adRefreshTask);
        // The cast requires the host activity to implement ConnectivityListener; otherwise it
        // throws ClassCastException.
        MyApplication.getInstance().handOnConnectivityListener(this, (ConnectivityReceiver.ConnectivityListener) getActivity());

    }


}
