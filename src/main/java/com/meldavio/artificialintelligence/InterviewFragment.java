/*
 * Pages through fifty bundled HTML question pages in a WebView, with previous and next buttons, a
 * button showing the current page number, and a native banner ad below them. pageIndex is the
 * shared state: onClick keeps it within 1..50, loadPage reads the matching asset through
 * HtmlLoader and renders it, and onActivityCreated renders the starting page once the view exists.
 * While attached, the fragment receives connectivity changes from MyApplication and requests a new
 * banner whenever the network returns. onDetach releases the ad and hands those callbacks back to
 * the activity.
 */
package com.meldavio.artificialintelligence;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldavio.artificialintelligence.connection.ConnectivityReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class InterviewFragment extends android.support.v4.app.Fragment implements View.OnClickListener,ConnectivityReceiver.ConnectivityListener {
    private Button prevButton, nextButton,numButton;
    private WebView webView;
    private View rootView;
    /**
     * Index 0 is a placeholder so that a page number maps straight to its entry. For example page
     * 3 reads "ai3", which gives the asset ai3.html. Pages run from 1 to 50, matching the bounds
     * checked in onClick.
     */
    private String[] pageNames = {"", "ai1", "ai2","ai3","ai4",
            "ai5","ai6","ai7","ai8","ai9","ai10","ai11","ai12","ai13","ai14","ai15",
            "ai16","ai17","ai18","ai19","ai20","ai21","ai22","ai23",
            "ai24","ai25","ai26","ai27","ai28","ai29","ai30","ai31","ai32",
            "ai33","ai34","ai35","ai36","ai37","ai38","ai39","ai40","ai41",
            "ai42","ai43","ai44","ai45","ai46","ai47","ai48","ai49","ai50"};
    /**
     * Current page, 1-based. It indexes pageNames and survives between loadPage calls.
     */
    private int pageIndex = 1;

    private LinearLayout adUnitView;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private FrameLayout adChoicesContainer;
    /**
     * Set once the ad unit view has been added to nativeAdLayout, so later banners only refill it.
     * Adding a view that already has a parent would throw.
     */
    private boolean adAdded;
    private static final String TAG = "b";

    /**
     * Binds the loaded banner's text to the ad unit's views and registers the call-to-action
     * button and icon with the SDK for clicks. It runs from onAdLoaded each time a banner arrives.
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
        // INVISIBLE rather than GONE, so the button keeps its space in the row when the ad has no
        // call to action.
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

    private void loadNativeBannerAd() {
        // Releases the ad being replaced, which still holds the banner's views.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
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
                // Ignores a callback from an ad that a newer loadNativeBannerAd call has replaced,
                // or that onDetach has released and nulled.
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
                // Cleared first so a reloaded banner leaves a single AdChoices icon in the
                // container.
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
                        // Returning false lets the touch go on to the views' own handling, so the
                        // SDK still gets the click. The listener only logs.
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
        // Loading is asynchronous: the result arrives in onAdLoaded or onError above.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * True when an active network is connected or still connecting. False when there is no active
     * network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires all three buttons to onClick and prepares the ad views; the
        // page itself is rendered in onActivityCreated.
        rootView = inflater.inflate(R.layout.interview, container, false);
        webView = rootView.findViewById(R.id.webView1);
        // Transparent so the layout's background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        prevButton = rootView.findViewById(R.id.prev);
        nextButton = rootView.findViewById(R.id.next);
        numButton= rootView.findViewById(R.id.num);
        nextButton.setEnabled(true);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        numButton.setOnClickListener(this);
        initAdViews(rootView);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // From here until onDetach, network changes reach onConnectivityChanged.
        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Initialises the ads SDK and inflates the ad unit without attaching it. It requests a banner
     * only when a network is available; otherwise the request waits for onConnectivityChanged.
     */
    public void initAdViews(View view){
        AudienceNetworkAds.initialize(getActivity());
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = getLayoutInflater();
        // With attachToRoot false, the parent only supplies layout params. onAdLoaded adds the
        // view later.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
        if(isNetworkAvailable()){
            loadNativeBannerAd();
        }

    }

    /**
     * Shows the given page: sets the number button's text, reads the asset and renders it. The
     * parameter shadows the field, so callers pass the page to show. Any index outside 0..50
     * throws ArrayIndexOutOfBoundsException.
     */
    public void loadPage(int pageIndex) {
        numButton.setText(pageIndex+"");
        String html = new HtmlLoader().readAssetText("file:///android_asset/" + pageNames[pageIndex] + ".html", getActivity());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Consumes long presses so the WebView's own long-press actions, such as text selection,
        // don't start.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Using the assets folder as the base URL lets relative links, images and scripts in the
        // page resolve against the app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);// view HTML page
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Requests a fresh banner each time the network comes back. loadNativeBannerAd releases
        // the previous banner first.
        if (isConnected){
            loadNativeBannerAd();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onCreateView, so webView is already set. On first creation pageIndex is 1, so
        // this shows ai1.html.
        String html = new HtmlLoader().readAssetText("file:///android_asset/" + pageNames[pageIndex] + ".html", getActivity());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);// view HTML page

    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {

            // On the last page, next is disabled and dimmed to half alpha, and page 50 is simply
            // shown again.
            if (pageIndex == 50) {
                nextButton.setEnabled(false);
                nextButton.setAlpha(.5f);

                prevButton.setEnabled(true);
                prevButton.setAlpha(1);

                loadPage(pageIndex);
            }else {
                // For example, on page 7 next moves to page 8 and re-enables prev, since the view
                // can no longer be on page 1.
                pageIndex++;

                loadPage(pageIndex);

                prevButton.setEnabled(true);
                prevButton.setAlpha(1);
            }
        } else if (view == prevButton) {
            // Any step back leaves room to go forward, so next is re-enabled before the bounds
            // check.
            nextButton.setEnabled(true);
            nextButton.setAlpha(1);
            // On page 1, prev is disabled and dimmed, and page 1 is reloaded instead of moving to
            // the placeholder at index 0.
            if (pageIndex == 1) {

                prevButton.setEnabled(false);
                nextButton.setEnabled(true);
                nextButton.setAlpha(1);
                prevButton.setAlpha(.5f);

            }else {
                pageIndex--;
            }
            loadPage(pageIndex);

        } else if (view == numButton) {

        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the ad and drops the reference so a late onAdLoaded returns early, then gives
        // network changes back to the activity.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        // The cast requires the host activity to implement ConnectivityListener; otherwise it
        // throws ClassCastException.
        MyApplication.getInstance().handOnConnectivityListener(this, (ConnectivityReceiver.ConnectivityListener) getActivity());

    }
}
