// Stand-in for the Audience Network SDK (ads are not served here; see README): only what the app calls.
package com.facebook.ads;

/** An ad; listeners get back the ad that they were set on. */
public interface Ad {
}
