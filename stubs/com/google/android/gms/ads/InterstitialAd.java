// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. A load makes it ready at once; showing it uses it up, and its listener hears
 * it opened and closed.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ready = true;
        // onAdLoaded runs synchronously inside loadAd here; the SDK calls it after an asynchronous
        // load.
        if (listener != null) listener.onAdLoaded();
    }

    /** Whether an ad is ready to show. */
    public boolean a() {
        return ready;
    }

    /** Shows the ad when one is ready; otherwise does nothing. */
    public void b() {
        if (!ready) return;
        ready = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
