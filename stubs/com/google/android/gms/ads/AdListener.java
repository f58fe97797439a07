// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no network, no ads.
package com.google.android.gms.ads;

/** Hears what an ad does. Every callback does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
