/*
 * Opens the help and about screens and checks what each shows at start, and that back, or the up
 * item on help, finishes the activity.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
    @Test
    public void helpShowsTheAutostartInfoAndBackOrUpClosesIt() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        // setupActivity runs through onResume, so the help screen's info dialog must already be
        // showing by then.
        ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Info", info.getTitle());
        assertTrue(info.getMessage().toString().contains("Autostart permission"));
        help.onBackPressed();
        assertTrue(help.isFinishing());

        HelpActivity up = Robolectric.setupActivity(HelpActivity.class);
        // android.R.id.home is the action bar's up item; here it is expected to finish the screen,
        // not to start another one.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndBackClosesIt() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.aboutversion)).getText().toString());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
