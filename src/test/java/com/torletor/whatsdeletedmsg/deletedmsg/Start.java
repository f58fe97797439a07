/*
 * Finds the launcher activity through the package manager and builds it through resume with the
 * launch intent. It then walks the window's view tree depth first, printing the class and text of
 * each visible TextView that has text.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine, where Robolectric is its host: opens the launcher activity
 * that the manifest names, as Android would, and prints what its screen shows. Not a test: the
 * default run leaves it out (its name matches no test pattern); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when no MAIN/LAUNCHER activity is declared, and
        // getComponent() below would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, so nothing inside a hidden group is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and switches are TextViews too, so their labels print; views with empty text are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
