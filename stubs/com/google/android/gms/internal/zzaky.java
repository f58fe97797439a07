// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): its log.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzaky {
    private zzaky() {
    }

    public static void zzb(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
