// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    /** Initialises the ads with the app id; here it is only kept. */
    public static void a(Context context, String applicationId) {
        appId = applicationId;
    }
}
