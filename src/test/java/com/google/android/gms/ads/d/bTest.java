/*
 * Checks how the view class b places a child and sizes itself under Robolectric. A 300-wide child
 * in a 320-wide view is expected to sit 10 pixels from the left and at the top. An empty view is
 * expected to measure zero wide. Once an ad size is set, the view is expected to take that size in
 * pixels, child or not, unless an AT_MOST limit is smaller.
 */
package com.google.android.gms.ads.d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class bTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void centresItsChildOrSizesToItsAdSize() {
        b view = new b(context);
        View child = new View(context);
        view.addView(child, new ViewGroup.LayoutParams(300, 50));
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(51, MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 51);
        // 320 wide minus a 300-wide child leaves 20 spare pixels, split evenly, so the child's
        // left edge is expected at 10.
        assertEquals(10, child.getLeft());
        assertEquals(0, child.getTop());

        int wide = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST);
        b empty = new b(context);
        empty.measure(wide, wide);
        assertEquals(0, empty.getMeasuredWidth());
        float density = context.getResources().getDisplayMetrics().density;
        for (b sized : new b[]{empty, view}) {
            // With the child GONE, only the ad size can decide the measured size, so both loop
            // passes expect the same numbers.
            child.setVisibility(View.GONE);
            sized.setAdSize(new AdSize(320, 50));
            sized.measure(wide, wide);
            // The ad size is given in dp and converted by density; at density 1.5 the expected
            // width is 480. Math.round covers densities that give fractions.
            assertEquals(Math.round(320 * density), sized.getMeasuredWidth());
            assertEquals(Math.round(50 * density), sized.getMeasuredHeight());
        }
        // An AT_MOST limit of 100, below the ad size's width in pixels, caps the measured width at
        // 100.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), wide);
        assertEquals(100, view.getMeasuredWidth());
    }
}
