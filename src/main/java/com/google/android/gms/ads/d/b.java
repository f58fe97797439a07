package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.zzabh;
import com.google.android.gms.internal.zzaky;
import com.google.android.gms.internal.zzmw;

/**
 * ViewGroup that sizes itself to its first child, or to the ad size when that child is missing or
 * GONE (8), and centres the child.
 */
@zzabh
public final class b extends ViewGroup {
    private zzmw a;

    protected b(Context context) {
        super(context);
        this.a = new zzmw();
    }

    public final AdListener getAdListener() {
        return this.a.zzb();
    }

    public final AdSize getAdSize() {
        return this.a.zzc();
    }

    public final String getAdUnitId() {
        return this.a.zze();
    }

    // Centres the first child inside this view.
    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != 8) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view. A 320 px wide view with a 300 px child gives a
            // left of (320 - 300) / 2 = 10, and odd remainders round down.
            i3 = ((i3 - i) - measuredWidth) / 2;
            i4 = ((i4 - i2) - measuredHeight) / 2;
            childAt.layout(i3, i4, measuredWidth + i3, measuredHeight + i4);
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        int i3 = 0;
        int i4 = 0;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == 8) {
            // Without a visible child, size to the ad size.
            AdSize adSize = null;
            // getAdSize gives null while no ad size is set, and then both sizes stay 0.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                zzaky.zzb("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                i3 = adSize.b(context);
                i4 = adSize.a(context);
            } else {
                i3 = 0;
            }
        } else {
            measureChild(childAt, i, i2);
            i3 = childAt.getMeasuredWidth();
            i4 = childAt.getMeasuredHeight();
        }
        // The suggested minimums are applied before resolveSize, so the parent's EXACTLY or
        // AT_MOST spec still decides the final size.
        i3 = Math.max(i3, getSuggestedMinimumWidth());
        i4 = Math.max(i4, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(i3, i), View.resolveSize(i4, i2));
    }

    public final void setAdListener(AdListener adListener) {
        this.a.zza(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        this.a.zza(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String str) {
        this.a.zza(str);
    }
}
