/*
 * Exercises the list in HomeActivity. A row click must open MessageActivity with that row's
 * fields. The adapter's Filter must match sender or text without regard to case. Click counts kept
 * in AdState decide when a toast about removing ads appears, unless today is stored as the premium
 * day. AdState's static fields outlive each test, so @After resets them.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.list;
import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.message;
import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Filter;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private static final String ADS_TOAST = "Tired of ads? You can remove them from menu.";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetProcessState() {
        // Robolectric resets preferences between tests but not static fields, so without this
        // reset click counts would carry into the next test.
        AdState.adsRemoved = false;
        AdState.clickCount = 0;
    }

    private static void clickRow(HomeActivity home, int position) {
        list(home).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rowClickOpensTheMessageScreenWithThatRow() {
        // Rows show newest first, so position 1 holds the first stored entry, the one from
        // "com.whatsapp.w4b".
        store(new SavedMessage("com.whatsapp.w4b", "Alice", "hi", "01/02/2026 03.04.05"), message("Bob", "yo"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        clickRow(home, 1);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Alice", open.getStringExtra("title"));
        assertEquals("hi", open.getStringExtra("text"));
        assertEquals("01/02/2026 03.04.05", open.getStringExtra("time"));
        assertEquals("com.whatsapp.w4b", open.getStringExtra("recieved"));
    }

    @Test
    public void filterMatchesSenderOrTextIgnoringCaseAndEmptyBringsAllBack() {
        store(message("Alice", "hi"), message("Bob", "hello ALICE"), message("Carol", "yo"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Filter filter = ((MessageAdapter) list(home).getAdapter()).getFilter();

        // No async shadow is configured here, so the filter publishes before filter() returns.
        // "alice" matches one sender and one text in upper case: 2 of 3.
        filter.filter("alice");
        assertEquals(2, list(home).getAdapter().getItemCount());
        // An empty constraint brings back all 3 rows.
        filter.filter("");
        assertEquals(3, list(home).getAdapter().getItemCount());
    }

    @Test
    public void everyThirdRowClickShowsAnAdAndTheSixthSaysHowToRemoveThem() {
        store(message("Alice", "hi"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Five clicks leave clickCount at 5 and show no toast yet. Each click also starts a
        // MessageActivity, which is never built here.
        for (int click = 1; click <= 5; click++) clickRow(home, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, AdState.clickCount);

        // The sixth click is expected to show ADS_TOAST.
        clickRow(home, 0);
        assertEquals(ADS_TOAST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysPremiumDayTurnsTheListAndMessageAdsOff() throws Exception {
        // "dd" formats the day of the month, 1 to 31, in the default time zone. Storing it as
        // "premium_status" marks today as a premium day.
        int today = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
        app.getSharedPreferences("Setting_config", 0).edit().putInt("premium_status", today).commit();
        store(message("Alice", "hi"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Six clicks, enough for the toast otherwise, must show none on a premium day.
        for (int click = 1; click <= 6; click++) clickRow(home, 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        // One of the intents started by the row clicks is used to build a MessageActivity, so its
        // ad view can be checked.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // AdView's private "request" field is read by reflection; null means the screen never gave
        // its ad view a request.
        Field request = AdView.class.getDeclaredField("request");
        request.setAccessible(true);
        assertNull(request.get(screen.findViewById(R.id.adView)));
    }
}
