/*
 * Replaces Filter.filter only in tests that name it in @Config shadows, so their filter results
 * appear only after the main looper is idled.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFilter;

/**
 * Robolectric's Filter publishes before filter() returns; Android publishes later, from a message
 * to the main thread. This shadow posts the work so that a filter started in onCreate lands after
 * onResume, as on a device.
 */
@Implements(Filter.class)
public class ShadowAsyncFilter extends ShadowFilter {
    @Implementation
    @Override
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        // ShadowFilter's filter runs later, when the looper handles this message, with the same
        // constraint and listener.
        new Handler(Looper.getMainLooper()).post(() -> super.filter(constraint, listener));
    }
}
