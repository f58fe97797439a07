/*
 * Keeps an ad's listener, size and unit id in one zzmw object that every accessor here reads or
 * writes, and falls back to the stored size only when it has no visible first child. onMeasure and
 * onLayout both look at child 0 alone, so any further children are never measured or placed.
 */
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
 * GONE, and centres the child.
 */
@zzabh
public final class b extends ViewGroup {
    /**
     * Backing store for all three ad settings; it is assigned only in the constructor, so the
     * accessors never see it null.
     */
    private zzmw settings;

    protected b(Context context) {
        super(context);
        this.settings = new zzmw();
    }

    public final AdListener getAdListener() {
        return this.settings.zzb();
    }

    public final AdSize getAdSize() {
        return this.settings.zzc();
    }

    public final String getAdUnitId() {
        return this.settings.zze();
    }

    // Centres the first child inside this view.
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view, hence right - left. For example, a 320-wide
            // parent with a 300-wide child gives (320 - 300) / 2 = 10, and an odd leftover such as
            // 21 also rounds down to 10. A child wider than the parent gets a negative offset and
            // overflows on both sides.
            int childLeft = (right - left - measuredWidth) / 2;
            int childTop = (bottom - top - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View childAt = getChildAt(0);
        if (childAt == null || childAt.getVisibility() == View.GONE) {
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
                width = adSize.b(context);
                height = adSize.a(context);
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // The suggested minimums come from minWidth/minHeight and the background, so they can
        // enlarge the desired size but never shrink it.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize applies the parent's spec: with an AT_MOST 300 width spec a desired 320
        // becomes 300, an EXACTLY spec returns the spec size, and UNSPECIFIED keeps 320.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.settings.zza(adListener);
    }

    public final void setAdSize(AdSize adSize) {
        // Stores the one size as a single-element array; getAdSize reads back from the same
        // settings object.
        this.settings.zza(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String str) {
        this.settings.zza(str);
    }
}
