// Stand-in for the Audience Network SDK (ads are not served here; see README): only what the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** There is no SDK to set up. */
    public static void initialize(Context context) {
    }
}
