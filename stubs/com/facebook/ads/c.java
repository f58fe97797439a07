// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ads.
package com.facebook.ads;

/** An ad that the screens destroy with them. */
public class c {
    /** Destroys the ad; here there is nothing to free. */
    public void a() {
    }
}
