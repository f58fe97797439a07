/*
 * Checks MainActivity. Its button is expected to start HomeActivity, and at start it asks for four
 * permissions while any of them is missing. The share item is expected to ask for storage read
 * access first and send a text link only once that is granted. The rate item opens the market page
 * of the app's package. Permissions are granted on the application's shadow, so each later
 * setupActivity sees every grant made before it.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buttonOpensHomeWithItsListAndSwitch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The click on this view is expected to start HomeActivity; its intent is taken from the
        // activity's shadow below.
        main.findViewById(R.id.lllssss).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity is built from the very intent that MainActivity sent, so any extras it
        // carries are tested as delivered. isShown is true only when the view and all its
        // ancestors are visible.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(home.findViewById(R.id.recyclerview).isShown());
        assertTrue(home.findViewById(R.id.service_switch).isShown());
    }

    @Test
    public void asksForAllFourPermissionsWhileAnyIsMissing() {
        // Three of the four are granted, yet the request is expected to name all four in this
        // order, with request code 10.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        ShadowActivity.PermissionsRequest request =
                shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, READ_CONTACTS},
                request.requestedPermissions);

        shadowOf(app).grantPermissions(READ_CONTACTS);
        // getLastRequestedPermission is null when no request was made; with all four granted,
        // start is expected to ask for nothing.
        assertNull(shadowOf(Robolectric.setupActivity(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void shareAsksForStorageFirstThenSendsTheLink() {
        ShadowActivity main = shadowOf(Robolectric.setupActivity(MainActivity.class));
        // Drops the intents started during setup, so the null check below shows that share itself
        // started nothing.
        main.clearNextStartedActivities();
        main.clickMenuItem(R.id.share);
        // Without storage read access, share is expected to request only READ_EXTERNAL_STORAGE,
        // with code 3, and not to send.
        assertEquals(3, main.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, main.getLastRequestedPermission().requestedPermissions);
        assertNull(main.getNextStartedActivity());

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        main.clickMenuItem(R.id.share);
        Intent send = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The link must end with this package's id, written out here as a literal.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.torletor.whatsdeletedmsg.deletedmsg"));
    }

    @Test
    public void rateOpensTheMarketPageOfThisPackage() {
        ShadowActivity main = shadowOf(Robolectric.setupActivity(MainActivity.class));
        main.clickMenuItem(R.id.rate);
        Intent rate = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Under Robolectric, getPackageName returns the package from the manifest, so the URI is
        // built the same way the app builds it.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }
}
