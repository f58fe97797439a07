// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): holds an ad view's
// settings for com.google.android.gms.ads.d.b.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class zzmw {
    private AdListener listener;
    private AdSize[] sizes;
    private String adUnitId;

    public void zza(AdListener listener) {
        this.listener = listener;
    }

    public AdListener zzb() {
        return listener;
    }

    public void zza(AdSize[] sizes) {
        this.sizes = sizes;
    }

    /** The first ad size, or null while none is set. */
    public AdSize zzc() {
        return sizes == null || sizes.length == 0 ? null : sizes[0];
    }

    public void zza(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String zze() {
        return adUnitId;
    }
}
