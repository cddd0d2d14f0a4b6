// Stand-in for the Audience Network SDK (ads are not served here; see README): only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner with plain fixed texts; with no ad server, every load succeeds on the main thread, and a
 * destroyed ad reports nothing.
 */
public class NativeBannerAd extends NativeAdBase {
    private final Handler handler;
    private NativeAdListener listener;
    private List<View> clickableViews = new ArrayList<>();
    private boolean destroyed;

    public NativeBannerAd(Context context, String placementId) {
        handler = new Handler(context.getMainLooper());
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        handler.post(() -> {
            if (listener != null && !destroyed) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
        this.clickableViews = clickableViews;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        for (View view : clickableViews) {
            view.setOnTouchListener(touchListener);
        }
    }

    public void unregisterView() {
        setOnTouchListener(null);
        clickableViews = new ArrayList<>();
    }

    public void destroy() {
        destroyed = true;
        unregisterView();
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdvertiserName() {
        return "Advertiser";
    }

    public String getAdSocialContext() {
        return "Sample ad";
    }
}
