// Stand-in for the Audience Network SDK (ads are not served here; see README): only what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The ad's options row; the stand-in ad has no options, so it stays empty. */
public class AdOptionsView extends LinearLayout {
    public enum Orientation {
        HORIZONTAL
    }

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout, Orientation orientation, int iconSizeDp) {
        super(context);
    }
}
