// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;

/** An ad's size in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in pixels on this context's display. */
    public int b(Context context) {
        return toPixels(context, width);
    }

    /** Height in pixels on this context's display. */
    public int a(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        // Negative special sizes are scaled as is, unlike the SDK's full-width handling.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
