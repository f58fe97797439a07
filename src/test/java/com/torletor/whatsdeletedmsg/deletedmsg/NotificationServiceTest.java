/*
 * Feeds StatusBarNotification objects straight into NotificationService.onNotificationPosted. It
 * checks what ends up in the "Notifications" JSON and which alerts are posted. @Before creates the
 * service and sets "service_status" to true, because with it false nothing is stored. The tests
 * cover which packages, titles and texts are kept, the time format, the path below KitKat and the
 * alert for a deletion notice.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationService service;

    @Before
    public void turnServiceOn() {
        service = Robolectric.setupService(NotificationService.class);
        HomeActivityTest.data().edit().putBoolean("service_status", true).commit();
    }

    private void post(String packageName, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putString(Notification.EXTRA_TEXT, text);
        // Arguments in order: package, op package, id 1, no tag, uid 0, pid 0, the notification,
        // the current user, no group key and post time 0. With post time 0, any current time that
        // is stored must come from the clock.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, 0));
    }

    private ShadowNotificationManager alerts() {
        // The shadow records posted notifications, so getNotification(1) and size() can read the
        // service's alerts.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void storesMessagesOfBothPackagesWithSenderAndTime() {
        TimeZone zone = TimeZone.getDefault();
        // The zone's offset is set to 20 minus the current UTC hour. If it is 14 UTC now, that
        // gives +6 hours; if it is 23, it gives -3. Either way the local hour is 20, or 21 if the
        // hour turns during the test, which the 2[01] pattern allows.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        TimeZone.setDefault(new SimpleTimeZone((int) (20 - utcHour) * 3600000, "evening"));
        try {
            post("com.whatsapp", "Alice (2 messages)", "hi");
        } finally {
            // Restored in finally, so a failing post cannot leave the zone changed for later
            // tests.
            TimeZone.setDefault(zone);
        }
        // Posted after the zone is restored; only this entry's package and sender are checked.
        post("com.whatsapp.w4b", "Shop", "order ready");

        List<SavedMessage> stored = HomeActivityTest.stored();
        assertEquals(2, stored.size());
        assertEquals("com.whatsapp", stored.get(0).packageName);
        // A title with a " (2 messages)" suffix is cut at the parenthesis, and the space before it
        // is kept.
        assertEquals("Alice ", stored.get(0).sender);
        assertEquals("hi", stored.get(0).text);
        // Two digits, two digits, a four-digit year, then hour, minute and second separated by
        // dots, with the hour 20 or 21.
        assertTrue(stored.get(0).time.matches("\\d\\d/\\d\\d/\\d{4} 2[01]\\.\\d\\d\\.\\d\\d"));
        assertEquals("com.whatsapp.w4b", stored.get(1).packageName);
        assertEquals("Shop", stored.get(1).sender);
    }

    @Test
    public void skipsOtherPackagesSummariesRepeatsAndEverythingWhileOff() {
        // Of these six posts only the fifth is expected to be kept. The other package, the title
        // "WhatsApp", and the texts "messages from … chats" and "N new messages" are all skipped.
        // The sixth has a new sender but the same text as the fifth, so repeats are caught by text
        // alone.
        post("org.example.chat", "Bob", "hello");
        post("com.whatsapp", "WhatsApp", "hello");
        post("com.whatsapp", "Bob", "3 messages from 2 chats");
        post("com.whatsapp", "Bob", "5 new messages");
        post("com.whatsapp", "Bob", "hello");
        post("com.whatsapp", "Carol", "hello");
        List<SavedMessage> stored = HomeActivityTest.stored();
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).sender);

        // With "service_status" false, a new post is expected to add nothing.
        HomeActivityTest.data().edit().putBoolean("service_status", false).commit();
        post("com.whatsapp", "Bob", "later");
        assertEquals(1, HomeActivityTest.stored().size());
    }

    @Test
    public void belowKitKatTheMessageIsStillReadAndStored() {
        // Forces SDK_INT to JELLY_BEAN_MR2, below KITKAT; the text must still come through from
        // the extras.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        post("com.whatsapp", "Alice", "hi");
        assertEquals("hi", HomeActivityTest.stored().get(0).text);
    }

    @Test
    public void deletionNoticeAlertsAndTheAlertOpensHomeForTheSender() {
        // With "NotificationStatus" unset, alerts are on, so this notice is expected to raise an
        // alert and not be stored.
        post("com.whatsapp", "Alice", "This message was deleted");

        Notification alert = alerts().getNotification(1);
        assertEquals("Deleted Message Detected", alert.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the intent inside the PendingIntent. Its "Sender" extra is the one
        // HomeActivity filters by.
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Alice", open.getStringExtra("Sender"));
        assertTrue(HomeActivityTest.stored().isEmpty());
    }

    @Test
    public void withAlertsOffDeletionNoticeIsStoredLikeAnyText() {
        // The same flag the drawer toggle writes; with it false, no alert is posted and the notice
        // is stored like any text.
        app.getSharedPreferences("Setting_config", 0).edit().putBoolean("NotificationStatus", false).commit();
        post("com.whatsapp", "Alice", "This message was deleted");

        assertEquals(0, alerts().size());
        assertEquals("This message was deleted", HomeActivityTest.stored().get(0).text);
    }
}
