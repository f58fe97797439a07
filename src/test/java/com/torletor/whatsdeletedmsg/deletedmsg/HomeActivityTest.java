/*
 * Drives HomeActivity with messages written straight into the "Notification_DATA" preferences, as
 * a Gson JSON array under the key "Notifications". The static helpers here are also used by
 * MessageActivityTest, MessageListTest and NotificationServiceTest, so a change to the storage
 * names or format must be made in all of them. The tests cover newest-first order, filtering by
 * the "Sender" extra, swipe refresh, the service switch and its notification-access check,
 * clear-all, drawer navigation and the alert toggle. Robolectric resets preferences between tests,
 * so each test starts with nothing stored.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Mode 0 is MODE_PRIVATE. The file name and the keys must match the app's own, or the screens
     * read nothing that the tests store.
     */
    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Notification_DATA", 0);
    }

    /** Stores messages oldest first, as NotificationService writes them. */
    static void store(SavedMessage... messages) {
        // commit() writes synchronously, so an activity set up right after this sees the list.
        // Each call replaces the whole array.
        data().edit().putString("Notifications", new Gson().toJson(Arrays.asList(messages))).commit();
    }

    static List<SavedMessage> stored() {
        // A missing key means nothing is stored. It gives an empty list rather than null, so
        // callers can call size() at once.
        String json = data().getString("Notifications", null);
        if (json == null) return new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<SavedMessage>, so Gson
        // builds SavedMessage objects instead of maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<SavedMessage>>() { }.getType());
    }

    static SavedMessage message(String sender, String text) {
        // Every helper message has the same package and time, so only the sender and the text tell
        // them apart.
        return new SavedMessage("com.whatsapp", sender, text, "01/02/2026 03.04.05");
    }

    static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.recyclerview);
    }

    static String rowText(HomeActivity home, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. That would
        // throw here, so only rows already on screen can be read.
        View row = list(home).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void showsStoredMessagesNewestFirstAndHidesTheInfo() {
        store(message("Alice", "first"), message("Bob", "second"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        // With messages stored, the info view is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.info).getVisibility());
        assertEquals(2, list(home).getAdapter().getItemCount());
        // Messages are stored oldest first but shown newest first, so "second", stored last, is at
        // position 0.
        assertEquals("second", rowText(home, 0));
        assertEquals("first", rowText(home, 1));
    }

    @Test
    @Config(shadows = ShadowAsyncFilter.class)
    public void senderExtraShowsOnlyThatSendersMessages() {
        store(message("Alice", "hi"), message("Bob", "yo"), message("Alice", "again"));
        // The "Sender" extra makes the screen filter by that sender. Under ShadowAsyncFilter the
        // result arrives through a main-looper message, so the idle() below must run before
        // counting. Two of the three stored messages match.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("Sender", "Alice")).setup().get();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("Showing messages from Alice", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeRefreshReloadsWhatWasStoredMeanwhile() throws Exception {
        store(message("Alice", "hi"));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // This replaces the stored array while the screen still shows its one loaded row, so two
        // rows can only come from a reload.
        store(message("Alice", "hi"), message("Bob", "new"));

        // The refresh listener is read from SwipeRefreshLayout's private field "mListener" and
        // called directly, in place of a swipe gesture. If that field is renamed in the support
        // library, this line throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.swiperefresh))).onRefresh();
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void switchNeedsNotificationAccessThenTurnsTheServiceOnAndOff() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Switch serviceSwitch = home.findViewById(R.id.service_switch);
        TextView status = home.findViewById(R.id.statustxt);

        // No notification listener is enabled yet, so the click is expected to ask for access in a
        // dialog titled "Permission Needed".
        serviceSwitch.performClick();
        assertEquals("Permission Needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // An enabled listener that names another component must not count: the switch stays off,
        // the flag stays false, and a dialog appears again.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "org.example/.Listener");
        // Clearing the recorded dialog means the assertNotNull below can only pass on a newly
        // shown one.
        ShadowAlertDialog.reset();
        serviceSwitch.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(serviceSwitch.isChecked());
        assertFalse(data().getBoolean("service_status", false));

        // flattenToString gives the "package/class" form that this secure setting lists. With this
        // app's NotificationService named there, the click turns the service on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        serviceSwitch.performClick();
        assertEquals("Service running.", status.getText());
        assertTrue(data().getBoolean("service_status", false));

        // A second click turns the service off. The getBoolean default of true means only a stored
        // false passes, not a missing key.
        serviceSwitch.performClick();
        assertEquals("Service not running.", status.getText());
        assertFalse(data().getBoolean("service_status", true));
    }

    @Test
    public void clearAllYesEmptiesTheListAndNoKeepsIt() {
        store(message("Alice", "hi"));
        // The controller is kept so that controller.get() can be read again after the dialog's
        // answer and the looper idle below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();

        shadowOf(controller.get()).clickMenuItem(R.id.clearall);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, stored().size());

        shadowOf(controller.get()).clickMenuItem(R.id.clearall);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work that the "yes" answer posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing removes the key rather than writing an empty array, so getString returns its
        // default of null.
        assertNull(data().getString("Notifications", null));
        HomeActivity rebuilt = controller.get();
        assertEquals(0, list(rebuilt).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.info).getVisibility());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndPages() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // performIdentifierAction calls the drawer's selection handler as a tap would.
        // getNextStartedActivity removes each intent it returns, so every check reads the intent
        // of the action just before it.
        Menu drawer = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        ShadowActivity shadow = shadowOf(home);

        drawer.performIdentifierAction(R.id.premium, 0);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.helpmenu, 0);
        assertEquals(HelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.aboutmenu, 0);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        drawer.performIdentifierAction(R.id.sharemenu, 0);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));
        drawer.performIdentifierAction(R.id.free, 0);
        // The free item opens a market URI for a fixed package id, not for this app's package.
        assertEquals("market://details?id=com.example.pro.whatsappdeletedmsg", shadow.getNextStartedActivity().getDataString());
        drawer.performIdentifierAction(R.id.directmessage, 0);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("/store/apps/developer?id="));
    }

    @Test
    public void alertToggleFlipsTheSettingFromOnWhenUnset() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Menu drawer = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        // "Setting_config" holds the alert flag "NotificationStatus", which
        // NotificationServiceTest also sets.
        SharedPreferences config = app.getSharedPreferences("Setting_config", 0);

        drawer.performIdentifierAction(R.id.notiToggle, 0);
        // With the key unset, alerts count as on, so the first toggle must write false. The
        // getBoolean default of true makes the check fail if nothing was written.
        assertFalse(config.getBoolean("NotificationStatus", true));
        assertEquals("Notifications turned OFF", ShadowToast.getTextOfLatestToast());
        drawer.performIdentifierAction(R.id.notiToggle, 0);
        // The second toggle writes true back; the default of false here again rules out a missing
        // key.
        assertTrue(config.getBoolean("NotificationStatus", false));
        assertEquals("Notifications turned ON", ShadowToast.getTextOfLatestToast());
    }
}
