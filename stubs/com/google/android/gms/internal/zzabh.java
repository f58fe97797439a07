// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a marker annotation.
package com.google.android.gms.internal;

public @interface zzabh {
}
