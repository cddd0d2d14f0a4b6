/*
 * Shows the book's chapters from bundled HTML assets in a WebView, lets the reader pick a chapter
 * from a navigation drawer, reads the page aloud through TtsWebViewClient, and shows a native
 * banner ad and interstitial ads. onCreate sets up the ads through initAds, builds the speech
 * client, wires up the drawer and loads the intro chapter. Each drawer pick shows an interstitial
 * if one has loaded, then loads the chosen chapter. The soundOn flag, the toolbar speech icon and
 * the WebView's touch blocking are kept in step by the menu handler, the drawer opening, a back
 * press with the drawer open and onPause. Ads reload when the connectivity listener reports a
 * connection, and onResume makes this activity that listener again.
 */
package com.meldavio.artificialintelligence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class Main2Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityListener {

    private static final String TAG = Main2Activity.class.getSimpleName();
    private NativeAdLayout adContainer;
    private LinearLayout adUnitView;
    /**
     * Set once the ad unit view has been added to adContainer, so later banner loads rebind the
     * same view instead of adding it a second time.
     */
    private boolean bannerAdded;
    private Menu menu;
    private FrameLayout adChoicesContainer;
    private NativeBannerAd nativeBannerAd;
    private InterstitialAd interstitialAd;

    /**
     * True means the speech icon is showing and pressing it starts reading; false means reading is
     * under way and pressing it stops reading.
     */
    private boolean soundOn = true;
    private int currentChapter = 1;

    private TtsWebViewClient webClient = null;
    private boolean chapterLoaded = false;
    private long lastAdLoadTime = -1;
    private int startChapter = 1;
    /**
     * Runs adRefreshTask on the main thread; onPause and a lost connection remove any pending run.
     */
    private Handler handler = new Handler();
    private Boolean adsEnabled = true;
    WebView webView;
    private String backgroundColor;



    /**
     * Posted by onResume to run five seconds later, replacing the current interstitial with a new
     * load.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            loadInterstitialAd();

        }
    };

    /**
     * Fills the inflated banner unit's title, social context, sponsored label and call-to-action
     * text from the loaded ad. It registers only the call-to-action button as clickable and passes
     * the icon view as the ad's icon.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd, View adView) {
        // Set the text content and visibility of the ad assets.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, rather than GONE, keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        // Only the views in this list start an ad click, so the title and social context text
        // don't react to taps.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adContainer, nativeAdIconView, clickableViews);

        // Add the sponsored label.

        sponsoredLabel.setText(R.string.sponsored);
    }

    /**
     * Each call replaces the current banner ad. The listener below binds the result into the
     * single shared adUnitView.
     */
    private void loadNativeBannerAd() {
        // Releases the ad being replaced, which still holds the banner's views.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        // Create a native banner ad.
        nativeBannerAd = new NativeBannerAd(this.getApplicationContext(), this.getString(R.string.native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "native ad error" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks from an ad that a later call to this method has already
                // replaced, because only the ad in the field may bind into the shared views.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Add the ad unit view to the container once
                if (!bannerAdded) {
                    bannerAdded = true;
                    adContainer.addView(adUnitView);
                }

                // Add the AdOptionsView
                AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 30);
                // Clears the previous ad's options view so that repeated loads don't stack several
                // of them in the container.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView);

                bindNativeAd(nativeBannerAd, adUnitView);

                // The touch listener only logs which part of the ad was pressed and returns false,
                // so the touch still reaches the ad's own click handling.
                nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            switch (v.getId()) {
                                case R.id.native_ad_call_to_action:
                                    Log.d(TAG, "Call to action button clicked");
                                    break;
                                case R.id.native_icon_view:
                                    Log.d(TAG, "Main image clicked");
                                    break;
                                default:
                                    Log.d(TAG, "Other ad component clicked");
                                    break;
                            }

                        }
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
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        // Request an ad
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Destroys any previous interstitial and starts loading a new one. showInterstitial shows it
     * only after isAdLoaded reports true, so a chapter picked before the load finishes shows no
     * ad.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(this.getApplicationContext(), this.getString(R.string.interstitial));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e(TAG, "Interstitial Ad failed to load:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "Interstitial Ad  loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        // Asks the ad to cache its video ahead of display, so that show has no video left to
        // fetch.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

   /**
    * With the drawer open, back closes it, stops speech and resets soundOn. Otherwise it leaves
    * this screen and starts MainActivity.
    */
   @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
               soundOn = true;
                webClient.stopSpeaking();

            } else {
                Intent intent = new Intent(this,MainActivity.class);
                // Finishing removes this screen from the back stack, so pressing back in
                // MainActivity won't return here.
                finish();
                startActivity(intent);
            }

        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        // initAds needs the layout set just above, because it looks up the banner container in it.
        initAds();
        webView = findViewById(R.id.web);

        // webClient must exist before loadChapter runs, because that method installs it as the
        // WebView client and as the JavaScript interface.
        webClient = new TtsWebViewClient(webView,getApplicationContext());
        webClient.initTts(getApplicationContext());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                try{
                    // menu is only set after onCreateOptionsMenu has run; the catch covers a
                    // drawer opened before that.
                    if (webView != null && webClient != null) {
                        soundOn = true;
                        webClient.stopSpeaking();
                        // Showing the sound icon matches soundOn being true, so the next press
                        // starts reading again.
                        menu.findItem(R.id.activity_main_update_menu_item).setIcon(R.drawable.sound);
                    }
                }catch(Exception e){}
            }

            @Override
            public void onDrawerClosed(View drawerView){
                super.onDrawerClosed(drawerView);
                // Lets the page take touches again after reading had blocked them.
                setTouchBlocked(false);
            }

        };
        drawer.addDrawerListener(toggle);
        drawer.setDrawerElevation(10);
        drawer.setScrimColor(getApplicationContext().getResources().getColor(R.color.trans));


        // syncState makes the toggle's icon match the drawer's current open or closed state.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(true);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Intro is loaded at startup, the same page the chp1 drawer item loads.
        loadChapter("intro");
        // This local menu is the drawer's menu. It hides the field of the same name, which holds
        // the toolbar menu.
        Menu menu = navigationView.getMenu();
        MenuItem chp1 = menu.findItem(R.id.chp1);
        MenuItem chp2 = menu.findItem(R.id.chp2);
        MenuItem chp3 = menu.findItem(R.id.chp3);
        MenuItem chp4 = menu.findItem(R.id.chp4);
        MenuItem chp5 = menu.findItem(R.id.chp5);
        MenuItem chp6 = menu.findItem(R.id.chp6);
        MenuItem chp7 = menu.findItem(R.id.chp7);
        MenuItem chp8 = menu.findItem(R.id.chp8);
        MenuItem chp9 = menu.findItem(R.id.chp9);
        MenuItem chp10 = menu.findItem(R.id.chp10);
        MenuItem chp11 = menu.findItem(R.id.chp11);
        MenuItem chp12 = menu.findItem(R.id.chp12);
        MenuItem chp13 = menu.findItem(R.id.chp13);
        MenuItem chp14 = menu.findItem(R.id.chp14);
        MenuItem chp15 = menu.findItem(R.id.chp15);
        MenuItem chp16 = menu.findItem(R.id.chp16);
        MenuItem chp17 = menu.findItem(R.id.chp17);
        // Each chapter title gets a span running from 0 to its full length, so the whole entry
        // shows in the TextAppearance44 style when set back on its item.
        SpannableString chp1tv = new SpannableString(chp1.getTitle());
        SpannableString chp2tv = new SpannableString(chp2.getTitle());
        SpannableString chp3tv = new SpannableString(chp3.getTitle());
        SpannableString chp4tv = new SpannableString(chp4.getTitle());
        SpannableString chp5tv = new SpannableString(chp5.getTitle());
        SpannableString chp6tv = new SpannableString(chp6.getTitle());
        SpannableString chp7tv = new SpannableString(chp7.getTitle());
        SpannableString chp8tv = new SpannableString(chp8.getTitle());
        SpannableString chp9tv = new SpannableString(chp9.getTitle());
        SpannableString chp10tv = new SpannableString(chp10.getTitle());
        SpannableString chp11tv = new SpannableString(chp11.getTitle());
        SpannableString chp12tv = new SpannableString(chp12.getTitle());
        SpannableString chp13tv = new SpannableString(chp13.getTitle());
        SpannableString chp14tv = new SpannableString(chp14.getTitle());
        SpannableString chp15tv = new SpannableString(chp15.getTitle());
        SpannableString chp16tv = new SpannableString(chp16.getTitle());
        SpannableString chp17tv = new SpannableString(chp17.getTitle());

        chp1tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp1tv.length(), 0);
        chp2tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp2tv.length(), 0);
        chp3tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp3tv.length(), 0);
        chp4tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp4tv.length(), 0);
        chp5tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp5tv.length(), 0);
        chp6tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp6tv.length(), 0);
        chp7tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp7tv.length(), 0);
        chp8tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp8tv.length(), 0);
        chp9tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp9tv.length(), 0);
        chp10tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp10tv.length(), 0);
        chp11tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp11tv.length(), 0);
        chp12tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp12tv.length(), 0);
        chp13tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp13tv.length(), 0);
        chp14tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp14tv.length(), 0);
        chp15tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp15tv.length(), 0);
        chp16tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp16tv.length(), 0);
        chp17tv.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, chp17tv.length(), 0);

        chp1.setTitle(chp1tv);
        chp2.setTitle(chp2tv);
        chp3.setTitle(chp3tv);
        chp4.setTitle(chp4tv);
        chp5.setTitle(chp5tv);
        chp6.setTitle(chp6tv);
        chp7.setTitle(chp7tv);
        chp8.setTitle(chp8tv);
        chp9.setTitle(chp9tv);
        chp10.setTitle(chp10tv);
        chp11.setTitle(chp11tv);
        chp12.setTitle(chp12tv);
        chp13.setTitle(chp13tv);
        chp14.setTitle(chp14tv);
        chp15.setTitle(chp15tv);
        chp16.setTitle(chp16tv);
        chp17.setTitle(chp17tv);






    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // The menu is kept so that the drawer and onPause handlers can reset the speech icon.
        this.menu = menu;
        return true;
    }
    /**
     * The ads and the speech engine are released before super.onDestroy, while the activity's views
     * still exist.
     */
    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd=null;
        }
        // Releases the speech engine before super.onDestroy, after both ads have been destroyed.
        webClient.shutdownTts();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
      // The speech item toggles reading: with soundOn true it blocks touches and starts reading;
      // otherwise it unblocks touches, rewinds and stops.
      if(id==R.id.activity_main_update_menu_item) {
            if (soundOn) {
                item.setIcon(R.drawable.mute);
                // soundOn is still true at this point, so this blocks touches on the page while
                // reading.
                setTouchBlocked(soundOn);
                webClient.startReading();
                soundOn = false;

            } else {
                // soundOn is false at this point, so this call lets touches through again.
                setTouchBlocked(soundOn);
                 // Resets the reading position, so the next start reads from index 0.
                 webClient.setCurrentIndex(0);
                item.setIcon(R.drawable.sound);
                 webClient.stopSpeaking();

                soundOn = true;

            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Drawer item chpN loads asset chp(N-1), and chp1 loads intro; for example chp5 loads
     * chp4.html. Each pick first shows the interstitial if it has loaded, and every pick closes
     * the drawer afterwards.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.chp1) {
            showInterstitial();
            loadChapter("intro");
            currentChapter = 1;
        } else if (id == R.id.chp2) {
            showInterstitial();
            loadChapter("chp1");
            currentChapter = 2;
        } else if (id == R.id.chp3) {
            showInterstitial();
            loadChapter("chp2");
            currentChapter = 3;
        } else if (id == R.id.chp4) {
            showInterstitial();
            loadChapter("chp3");
            currentChapter = 4;
        } else if (id == R.id.chp5) {
            showInterstitial();
            loadChapter("chp4");
        } else if (id == R.id.chp6) {
            showInterstitial();
            loadChapter("chp5");
        } else if (id == R.id.chp7) {
            showInterstitial();
            loadChapter("chp6");
        } else if (id == R.id.chp8) {
            showInterstitial();
            loadChapter("chp7");
        } else if (id == R.id.chp9) {
            showInterstitial();
            loadChapter("chp8");
        } else if (id == R.id.chp10) {
            showInterstitial();
            loadChapter("chp9");
        } else if (id == R.id.chp11) {
            showInterstitial();
            loadChapter("chp10");
        } else if (id == R.id.chp12) {
            showInterstitial();
            loadChapter("chp11");
        } else if (id == R.id.chp13) {
            showInterstitial();
            loadChapter("chp12");
        } else if (id == R.id.chp14) {
            showInterstitial();
            loadChapter("chp13");
        } else if (id == R.id.chp15) {
            showInterstitial();
            loadChapter("chp14");
        } else if (id == R.id.chp16) {
            showInterstitial();
            loadChapter("chp15");
        } else if (id == R.id.chp17) {
            showInterstitial();
            loadChapter("chp16");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;

    }
    public void loadChapter(String chapterName){
        String htmlString =  new HtmlLoader().readAssetText("file:///android_asset/"+chapterName+".html", getApplicationContext());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true); //Allow the webview to be zoomed.
        webView.getSettings().setNeedInitialFocus(false);
        webView.setWebViewClient(webClient);
        // Gives page scripts access to webClient under the name android; this depends on
        // JavaScript being enabled above.
        webView.addJavascriptInterface(webClient, "android");
        webView.getSettings().setStandardFontFamily("Arial");

        // Returning true consumes long presses, so the WebView doesn't start its own long-press
        // handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        // Request code 0 is the code onActivityResult checks for when it handles the result.
        startActivityForResult(checkIntent, 0);

        displayChapter(1);
        // The asset base URL lets relative paths in the page resolve against the bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/",htmlString, "text/html", "UTF-8",null);

    }

    /**
     * Builds the asset path by appending the index to chapter00, so 1 gives chapter001.html. It
     * passes a black background and the values 1 and 1 to webClient before loading the page.
     */
    public void displayChapter(int currentChapterIndex){
        Log.d(" Current ","displayonwebView: "+currentChapterIndex);
        String htmlString;
        backgroundColor = "black";

            htmlString =  new HtmlLoader().readAssetText("file:///android_asset/chapter00"+currentChapterIndex+".html", getApplicationContext());

        webClient.setTextOptions(backgroundColor, 1, 1);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);

    }
    /**
     * Replaces the WebView's touch listener with one that returns the flag. True consumes every
     * touch so the page ignores it; false lets touches through.
     */
    public void setTouchBlocked(final boolean isTouchBlocked) {
        webView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility") @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isTouchBlocked;
            }
        });
    }

    /**
     * Cancels the pending interstitial reload, stops speech and resets the icon, so on return the
     * screen starts in the not-reading state.
     */
    @Override
    protected void onPause() {
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
        super.onPause();
        if (webView != null && webClient != null) {
            soundOn = true;
            webClient.stopSpeaking();
            try{
                // The catch covers a pause before the toolbar menu exists.
                menu.findItem(R.id.activity_main_update_menu_item).setIcon(R.drawable.sound);
            }catch (Exception e){}


        }
    }

    /**
     * On reconnect both ads load again. On loss only the pending interstitial refresh is
     * cancelled.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        if(isConnected) {
            loadNativeBannerAd();
            loadInterstitialAd();
        }
        else {
            handler.removeCallbacks(adRefreshTask);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setTouchBlocked(false);
        // The refresh is only scheduled when an interstitial exists, that is after a load from
        // initAds or from a reconnect.
        if (interstitialAd != null) {
            handler.postDelayed(adRefreshTask, 5 * 1000);

        }
        // Takes the connectivity listener slot back from MainActivity, so network changes reach
        // this screen while it is shown.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * The ad SDK is initialised before any ad is created. The banner unit is inflated without
     * being attached (attachToRoot false) and only added to adContainer when an ad loads.
     */
    public void initAds() {


        AudienceNetworkAds.initialize(this.getApplicationContext());
        adContainer = findViewById(R.id.native_banner_ad_container);
        adUnitView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
        // With no network at start, nothing loads here; the ads load later through
        // onConnectivityChanged.
        if(isNetworkAvailable()) {
            loadNativeBannerAd();

            loadInterstitialAd();
        }
    }
    public void showInterstitial(){
        if(interstitialAd!=null && interstitialAd.isAdLoaded())
            interstitialAd.show();
    }
    /**
     * Returns false when there is no active network (null), and otherwise whether that network is
     * connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Handles the TTS data check started by loadChapter. Bad data, missing data or a missing
     * volume opens the platform's installer, and the other results are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            switch(resultCode) {
                case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                    Log.e(TAG, "TTS done");
                    break;
                case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
                case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
                case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                    break;
                default:
                    Log.e(TAG, "done");
                    break;
            }
        }
    }

}
