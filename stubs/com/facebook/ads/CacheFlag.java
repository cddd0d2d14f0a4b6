// Stand-in for the Audience Network SDK (ads are not served here; see README): only what the app calls.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
