/*
 * Ties the message list, the service switch, the drawer and an interstitial ad together in one
 * screen. The list is rebuilt from preferences in onCreate, in every onResume and on each swipe
 * refresh; the adapter is either replaced or given the new list each time. Whether the service
 * counts as on is kept both as service_status in preferences and as the text of statusText, which
 * the switch listener compares against. Most drawer actions call a() on the interstitial and call
 * b() when it returns true, while onResume and the switch post b() through a Handler one second
 * later.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Main screen with a drawer, a service switch and a list of SavedMessage entries. The
 * entries are read as JSON from the "Notifications" key of the "Notification_DATA" preferences.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "HomeActivity";

    private RecyclerView recyclerView;
    private TextView infoText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean filterApplied = false;
    private Switch serviceSwitch;
    private TextView statusText;
    private MessageAdapter messageAdapter;
    /**
     * Application context, used for toasts, the adapter and the layout manager; dialogs are built
     * on the activity instead.
     */
    private Context context;
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Shared with loadNotifications, which overwrites it only when stored JSON exists. With no
     * stored data it stays the empty list created in onCreate.
     */
    private ArrayList<SavedMessage> notifications;
    private DrawerLayout drawerLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Cleared once onResume schedules an ad after the settings visit; after that the switch
     * listener stops scheduling its own delayed ad.
     */
    private boolean shouldShowAd = true;
    /**
     * Set by the Allow button of the permission dialog and kept for this activity instance. Every
     * later onResume with ads not removed and a() true therefore schedules an ad.
     */
    private boolean notificationAccessRequested = false;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        context = getApplicationContext();
        // Runs before any ad code so AdState.adsRemoved is current when onResume checks it.
        checkPremiumStatus();
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        final Toolbar toolbar = findViewById(R.id.toolbarnew);
        serviceSwitch = findViewById(R.id.service_switch);
        statusText = findViewById(R.id.statustxt);
        recyclerView = findViewById(R.id.recyclerview);
        infoText = findViewById(R.id.info);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        gson = new Gson();
        notifications = new ArrayList<SavedMessage>();
        // The message JSON and service_status both live in this preferences file; the notification
        // toggle and the premium day use Setting_config.
        prefs = getSharedPreferences("Notification_DATA", MODE_PRIVATE);
        setSupportActionBar(toolbar);
// Both ads are created before the list and the listeners are set up, and those listeners call a()
// on interstitialAd.
loadInterstitialAd();
loadBannerAd();

        setupRecyclerView();

        Intent intent = new Intent(this, NotificationService.class);
        // Started on every creation of the screen, whatever state the switch is in.
        startService(intent);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());

        serviceSwitch.setOnClickListener(new ServiceSwitchListener());
        // Runs after the views are found, so the switch and the texts start from the saved
        // service_status.
        updateServiceStatus();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_nav_txt, R.string.close_nav_txt);
        drawerLayout.setDrawerListener(toggle);

        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        try {
            // A missing Sender extra leaves sender null, and the resulting exception is swallowed
            // by the catch below, so the list stays unfiltered. An empty sender also skips
            // filtering.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String sender = extras.getString("Sender");
                if (!sender.equals("")) {
                    // The filter runs on the adapter built by setupRecyclerView above, so that
                    // call must come first.
                    messageAdapter.getFilter().filter(sender);
                    filterApplied = true;
                    Toast.makeText(context, "Showing messages from " + sender, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {


        }
    }

    /**
     * Only moves the views to the running state. When the flag is false it leaves the switch and
     * info text as the layout defines them, and statusText ends as the not-running string the
     * switch listener tests for.
     */
    private void updateServiceStatus() {
        statusText.setText("Service not running.");

        if (prefs.getBoolean("service_status", false)) {
            //Service running

            statusText.setText("Service running.");
            serviceSwitch.setChecked(true);
            infoText.setText("Great! Now you will get Notification if someone deletes any message.");

        }


    }

    /**
     * Each call replaces the field with a new InterstitialAd. Its listener reloads that same
     * object after every close, using a builder that also got b() with a fixed string.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Fullscreen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().b("3CB8917015CCD68D6E1514BE701A8550").build());
            }
        });
    }

    private void loadBannerAd() {
        // MobileAds.a receives the banner string resource before the banner view's first request.
        MobileAds.a(this,getResources().getString(R.string.Banner));

        adView = findViewById(R.id.mainAdView);

        final AdRequest adRequest = new AdRequest.Builder().b("3CB8917015CCD68D6E1514BE701A8550").build();
        adView.loadAd(adRequest);
    }


    /**
     * Calls b() without checking a() or AdState.adsRemoved; callers that need those checks make
     * them first.
     */
    private void showInterstitialAd() {

                interstitialAd.b();

    }


    /**
     * The local list shadows the field, but it is the same object that loadNotifications returns.
     */
    @SuppressLint("WrongConstant")
    private void setupRecyclerView() {
        ArrayList<SavedMessage> notifications = loadNotifications();
        // Hides the hint only when messages exist; an empty list leaves the info text as it was.
        if (notifications.size() > 0)
            infoText.setVisibility(View.INVISIBLE);


        // Each call builds a new adapter and sets it on the list, replacing the previous one.
        messageAdapter = new MessageAdapter(notifications, context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(messageAdapter);
    }


    /**
     * Returns the field. It is replaced by the Gson result when the Notifications key holds JSON,
     * and otherwise keeps whatever list it already held.
     */
    private ArrayList<SavedMessage> loadNotifications() {
        String json = prefs.getString("Notifications", null);
        if (json != null) {
            Type type = new NotificationListTypeToken().getType();
            notifications = gson.fromJson(json, type);
        }
        return notifications;
    }

    /**
     * Only a positive button is set, so dismissing the dialog any other way leaves
     * notificationAccessRequested false.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Needed");
        builder.setMessage("This app uses notification service to access messages before being deleted. Tap on Allow to open setting and turn on notification access for Antidelete");
        builder.setPositiveButton("Allow", new HomeActivity.AccessSettingsClickListener());
        builder.show();
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from preferences each time the screen returns, so entries written there while it
        // was away appear.
        notifications = loadNotifications();
        if (notifications.size() > 0)
            infoText.setVisibility(View.INVISIBLE);
          messageAdapter.updateMessages(notifications);

        if ((!AdState.adsRemoved))
        {
            try {
                // The flag is set only after the user taps Allow in the permission dialog; any
                // exception from a() is ignored.
                if ((interstitialAd.a()) && notificationAccessRequested) {
                    // ShowAdRunnable runs after one second and calls b() without checking a()
                    // again.
                    new Handler().postDelayed(new ShowAdRunnable(), 1000);
                    shouldShowAd = false;
                }
            }

            catch (Exception ignore)

            {

            }
        }

    }



    //Navigation items
    @SuppressLint("WrongConstant")
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        //Check to see which item was being clicked and perform appropriate action
        if (menuItem.getItemId() == R.id.premium)
        {
            // Each branch opens the same screen; a() only decides whether b() follows, and b()
            // comes after startActivity.
            if (interstitialAd.a())
            {
                Intent premium = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(premium);
                interstitialAd.b();
            }
            else {
                Intent premium = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(premium);

            }
        }

        // This is a separate if rather than an else-if, but the ids differ, so the premium item
        // matches none of the branches below.
        if (menuItem.getItemId() == R.id.helpmenu)
        {
            if (interstitialAd.a())
            {
                Intent help = new Intent(HomeActivity.this, HelpActivity.class);
                startActivity(help);
                interstitialAd.b();
            }
            else {
                Intent help = new Intent(HomeActivity.this, HelpActivity.class);
                startActivity(help);

            }
        }
        else if (menuItem.getItemId() == R.id.sharemenu)
        {
            shareApp();

        }
        else if (menuItem.getItemId() == R.id.aboutmenu)
        {
            if (interstitialAd.a()) {
                Intent about = new Intent(HomeActivity.this, AboutActivity.class);
                startActivity(about);
                interstitialAd.b();
            }

            else {
                Intent about = new Intent(HomeActivity.this, AboutActivity.class);
                startActivity(about);
            }
        }
        else if (menuItem.getItemId() ==R.id.notiToggle)
        {
            toggleNotifications();
        }

        else if (menuItem.getItemId() ==R.id.free)
        {
            // Unlike the neighbouring items, no ad check runs here.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.pro.whatsappdeletedmsg")));

        }
        else if (menuItem.getItemId() ==R.id.directmessage)
        {
            if (interstitialAd.a())
            {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")));
                interstitialAd.b();
            }
            else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer")));
            }

        }
        // Every item closes the drawer; returning false leaves the tapped item unselected in the
        // drawer.
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }


    private void shareApp()
    {
        // Both branches send the same plain-text share intent; the only difference is the b() call
        // after it.
        if (interstitialAd.a())
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Check out Antidelete App .By this app you can read WhatsApp messages even after they are deleted ðŸ˜³ðŸ˜³ \n\nDownload Now ðŸ˜ƒ\n\nhttp://play.google.com/store/apps/details?id=com.example.antidelete");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            interstitialAd.b();
        }

        else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Check out Antidelete App .By this app you can read WhatsApp messages even after they are deleted ðŸ˜³ðŸ˜³ \n\nDownload Now ðŸ˜ƒ\n\nhttp://play.google.com/store/apps/details?id=com.example.antidelete");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }


    @SuppressLint("WrongConstant")
    private void toggleNotifications() {
        if (interstitialAd.a())
        {
            // NotificationStatus defaults to true, so with no stored value the first toggle stores
            // false and reports OFF.
            SharedPreferences pref = getSharedPreferences("Setting_config", MODE_PRIVATE);
            boolean notificationsOn = pref.getBoolean("NotificationStatus", true);
            SharedPreferences.Editor editor = pref.edit();


            if (notificationsOn) {
                editor.putBoolean("NotificationStatus", false);
                Toast.makeText(context, "Notifications turned OFF", Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean("NotificationStatus", true);
                Toast.makeText(context, "Notifications turned ON", Toast.LENGTH_SHORT).show();
            }

            editor.apply();
            editor.commit();
            interstitialAd.b();
        }

        else {
            SharedPreferences pref = getSharedPreferences("Setting_config", MODE_PRIVATE);
            boolean notificationsOn = pref.getBoolean("NotificationStatus", true);
            SharedPreferences.Editor editor = pref.edit();


            if (notificationsOn) {
                editor.putBoolean("NotificationStatus", false);
                Toast.makeText(context, "Notifications turned OFF", Toast.LENGTH_SHORT).show();
            } else {
                editor.putBoolean("NotificationStatus", true);
                Toast.makeText(context, "Notifications turned ON", Toast.LENGTH_SHORT).show();
            }

            editor.apply();
            editor.commit();
        }
    }



    // Premium is active when the stored day of month equals today's.
    private void checkPremiumStatus() {
        // Example: a stored 7 and today formatted as "07" parse to equal ints, so adsRemoved
        // becomes true. The default -1 never equals a day from 1 to 31, so with nothing stored the
        // ads stay on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        String date = simpleDateFormat.format(new Date());
        SharedPreferences sharedPref = getSharedPreferences("Setting_config", MODE_PRIVATE);
        int premium_date = sharedPref.getInt("premium_status", -1);
        if (premium_date == Integer.parseInt(date)) {
            AdState.adsRemoved = true;
        } else {
            AdState.adsRemoved = false;
        }
    }

    /**
     * Opens the system notification-listener settings through the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK when starting outside an activity. It also records the request for
     * onResume.
     */
    class AccessSettingsClickListener implements DialogInterface.OnClickListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationAccessRequested = true;
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Handles both buttons of the clear-all dialog. Yes removes the stored JSON before calling
     * b(), while No only calls b().
     */
    class ClearAllClickListener implements DialogInterface.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("Notifications");
                    editor.apply();
                    editor.commit();
                    Toast.makeText(context, "All Messages Cleared", Toast.LENGTH_SHORT).show();
                    showInterstitialAd();
                    // recreate builds a fresh instance, whose onCreate finds no Notifications key
                    // and shows an empty list.
                    recreate();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    showInterstitialAd();
                    break;
            }
        }
    }
    /**
     * Posted by onResume after the settings visit.
     */
    class ShowAdRunnable implements Runnable {
        @Override
        public void run() {
            showInterstitialAd();
        }
    }

    /**
     * Posted by the switch listener when the service is turned on; it has the same body as
     * ShowAdRunnable.
     */
    class DelayedAdRunnable implements Runnable {
        @Override
        public void run() {
            showInterstitialAd();
        }
    }

    /**
     * Posted 200 ms after a refresh starts, to hide the spinner.
     */
    class StopRefreshRunnable implements Runnable {
        @Override
        public void run() {
            // As in onRefresh, b() runs only for a ready ad with ads not removed, so an ad that
            // onRefresh showed is not shown again.
            swipeRefreshLayout.setRefreshing(false);
            if (!AdState.adsRemoved && interstitialAd.a()) interstitialAd.b();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false even for clearall, so the event also passes on to other handlers.
        if (item.getItemId() == R.id.clearall) {
            ClearAllClickListener clearAllListener = new ClearAllClickListener();
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes", clearAllListener)
                    .setNegativeButton("No", clearAllListener)
                    .show();

        }


        return false;
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the activity; b() runs after super.onBackPressed and finish only
        // when a() returns true.
        if (interstitialAd.a())
        {
            super.onBackPressed();
            finish();
            interstitialAd.b();
        }
        else {
            finish();
        }
    }
    /**
     * Rebuilds the list and calls b() at once when ads are not removed and a() is true. It then
     * posts StopRefreshRunnable to clear the spinner 200 ms later.
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            setupRecyclerView();
            if (!AdState.adsRemoved && interstitialAd.a()) interstitialAd.b();
            new Handler().postDelayed(new StopRefreshRunnable(), 200);
        }
    }

    class ServiceSwitchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            String packageName = getApplicationContext().getPackageName();
            String enabledListeners = Settings.Secure.getString(getContentResolver(),
                    "enabled_notification_listeners");

            // The visible status text stands in for the service state, so these literal strings
            // must stay identical to those set in updateServiceStatus and below. When turning on,
            // a null setting or one not containing this package shows the permission dialog and
            // unchecks the switch.
            if (statusText.getText().equals("Service not running.")) {
                if (enabledListeners == null) {
                    showPermissionDialog();
                    serviceSwitch.setChecked(false);
                    return;
                } else if (!enabledListeners.contains(packageName)) {
                    showPermissionDialog();
                    serviceSwitch.setChecked(false);
                    return;

                }
            }
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            SharedPreferences.Editor editor = prefs.edit();
            if (serviceSwitch.isChecked()) {
                //Turned on check for xiomi users
                showXiaomiAutostartDialog();
                statusText.setText("Service running.");
                editor.putBoolean("service_status", true);
                infoText.setText("Great! Now you will get Notification if someone deletes any message.");
                if ((!AdState.adsRemoved))
                {
                    // shouldShowAd is false once onResume has scheduled an ad, so from then on
                    // this delayed ad is skipped.
                    if (interstitialAd.a() && shouldShowAd) {
                        new Handler().postDelayed(new DelayedAdRunnable(), 1000);
                    }
                }

            } else {
                statusText.setText("Service not running.");
                editor.putBoolean("service_status", false);
                infoText.setText("turn on the service to see messages here after being deleted");

            }
            // The new service_status is saved whichever way the switch went.
            editor.apply();
            editor.commit();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    /**
     * Builds the dialog on every call but shows it only when Build.MANUFACTURER equals the checked
     * name, ignoring case. Allow starts an explicit component by package and class name, and any
     * exception is caught and ignored, so a device without that component sees nothing happen.
     */
    public void showXiaomiAutostartDialog() {
        final String manufacturer = Build.MANUFACTURER;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Xiaomi device detected");
        builder.setMessage("Xiaomi devices require additional auto start permission to work properly.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    startActivity(intent);
                    Toast.makeText(context, "Turn on autostart for Antidelete from the list", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                }
            }
        });
        if (manufacturer.equalsIgnoreCase("Xiaomi")) builder.show();
    }

/**
 * Subclassing TypeToken keeps ArrayList<SavedMessage> at runtime, so Gson builds
 * SavedMessage elements instead of maps.
 */
class NotificationListTypeToken extends TypeToken<ArrayList<SavedMessage>>
{

}


}
