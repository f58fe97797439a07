/*
 * Entry screen that, on Android 6.0 and later, asks for storage, camera and contacts permissions
 * and then prepares an interstitial and a banner ad. Its home button opens HomeActivity. The
 * options menu either shares a fixed store link as plain text or opens the store page for rating.
 * The interstitial object is rebuilt in onCreate and again in every onResume. The button listener
 * uses whatever object the field holds at tap time.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    private Button homeButton;
    private InterstitialAd interstitialAd;
    private boolean hasStarted = false;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        homeButton = findViewById(R.id.lllssss);
        // Taps start HomeActivity through the inner listener.
        homeButton.setOnClickListener(new HomeButtonListener());
        // Runtime permission checks exist only from API 23. Older versions grant manifest
        // permissions at install, so the whole block is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any one of the four permissions is missing, all four are requested together in a
            // single dialog under request code 10.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_CONTACTS
                }, 10);
            }
        }
        // The permission dialog does not block onCreate, so both ads are set up at once, whatever
        // the user answers.
        setupInterstitialAd();
        setupBannerAd();
    }

    /**
     * Loads the layout's adView banner after passing the Banner string resource to MobileAds.
     * Unlike MessageActivity, this screen does not consult AdState.adsRemoved.
     */
    private void setupBannerAd() {
        MobileAds.a(MainActivity.this, getResources().getString(R.string.Banner));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .b("3CB8917015CCD68D6E1514BE701A8550")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Inflates main_menu. Returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and rate are the only ids handled. Any other item falls through and still returns
        // true, which reports the event as consumed.
        switch (item.getItemId()) {
            case R.id.share:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Below API 23, or once read access is granted, the share starts at once.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // shareApp is not called on this path, so the user has to choose Share
                        // again after granting.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    } else shareApp();
                } else shareApp();
                break;
            case R.id.rate:
                rateApp();
                break;
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public void rateApp() {
        // The market: scheme opens the store page for whatever package id this build has.
        // With no app to handle it, the tap does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Builds an ACTION_SEND text intent carrying a store link. The link names the package id as a
     * literal, whereas rateApp uses getPackageName().
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + "https://play.google.com/store/apps/details?id=com.torletor.whatsdeletedmsg.deletedmsg");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Creates a fresh interstitial each call, replacing the field, and starts loading it with the
     * Fullscreen string as unit id. On first launch it runs from both onCreate and onResume, so
     * the second object replaces the first. The close listener queues another load on the same
     * object.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Fullscreen));
        interstitialAd.loadAd(new AdRequest.Builder()
                .build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.

                interstitialAd.loadAd(new AdRequest.Builder()
                        .build());
            }

        });
    }

    /**
     * Coming back from HomeActivity gives the screen a new interstitial object and a new load
     * request.
     */
    @Override
    protected void onResume() {

        super.onResume();
        this.setupInterstitialAd();
    }

    /**
     * Starts HomeActivity first, then calls b() on the interstitial currently stored in the field.
     */
    class HomeButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MainActivity.this.startActivity(new Intent(MainActivity.this, HomeActivity.class));
            interstitialAd.b();
        }
    }

}
