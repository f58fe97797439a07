/*
 * Opens MessageActivity with the same extras a row click sends: "title", "text", "time" and
 * "recieved", spelt that way. It checks the fields shown, the line shown only for the
 * "com.whatsapp.w4b" package, and that delete removes the stored entry and finishes the screen.
 * The storage helpers come from HomeActivityTest.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.message;
import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.store;
import static com.torletor.whatsdeletedmsg.deletedmsg.HomeActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static MessageActivity open(String packageName, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("title", "Alice").putExtra("text", text)
                .putExtra("time", "01/02/2026 03.04.05").putExtra("recieved", packageName);
        // setup() runs create, start and resume, so the views are filled before the tests read
        // them.
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    private static String text(MessageActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMessageAndTheBusinessLineOnlyForBusiness() {
        MessageActivity business = open("com.whatsapp.w4b", "hi");
        assertEquals("Alice", text(business, R.id.mSender));
        assertEquals("01/02/2026 03.04.05", text(business, R.id.mTime));
        assertEquals("hi", text(business, R.id.mMessage));
        // The "recieved" extra of "com.whatsapp.w4b" makes this line VISIBLE; "com.whatsapp"
        // leaves it INVISIBLE, as checked below.
        assertEquals("This message was recieved in WhatsApp Business", text(business, R.id.recievedapp));
        assertEquals(View.VISIBLE, business.findViewById(R.id.recievedapp).getVisibility());

        assertEquals(View.INVISIBLE, open("com.whatsapp", "hi").findViewById(R.id.recievedapp).getVisibility());
    }

    @Test
    public void deleteRemovesTheStoredEntryWithThatTextAndCloses() {
        store(message("Alice", "hi"), message("Bob", "yo"));
        // The screen is opened with text "hi", so only the stored entry with that text is expected
        // to go, leaving the other one.
        MessageActivity screen = open("com.whatsapp", "hi");
        shadowOf(screen).clickMenuItem(R.id.delete);

        List<SavedMessage> left = stored();
        assertEquals(1, left.size());
        assertEquals("yo", left.get(0).text);
        assertTrue(screen.isFinishing());
    }
}
