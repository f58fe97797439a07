/*
 * Shows the help screen with an info dialog opened on creation, a banner and an interstitial ad.
 * The interstitial is rebuilt in onCreate and again in every onResume, so the field always points
 * at the newest InterstitialAd object and its listener. The back key and the toolbar's up arrow
 * both finish the activity, and call b() when the ad's a() check is true. onDestroy dismisses the
 * dialog held in infoDialog.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class HelpActivity extends AppCompatActivity
{
    private InterstitialAd interstitialAd;
    /**
     * Held so onDestroy can dismiss it; builder.show() both displays the dialog and returns it.
     */
    private AlertDialog infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar =findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Xiaomi/Oppo/Vivo/Huawei or devices with Autostart manager users need to give Autostart permission. Without that service will not be able to work or save messages properly.");
        // The OK button takes a listener object, but the click has nothing to do; an AlertDialog
        // closes on its own after a button press.
        builder.setPositiveButton("OK",new HelpActivity.NoOpDialogClickListener());
        infoDialog = builder.show();
        loadBannerAd();
        loadInterstitialAd();
    }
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
    class NoOpDialogClickListener implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        /*do nothing*/}
    }
    AdView adView;
    private Toolbar toolbar;
    private void loadBannerAd()
    {
        // MobileAds.a receives the banner string resource before the banner view in the layout
        // loads its request.
        MobileAds.a(this,getResources().getString(R.string.Banner));
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().b("3CB8917015CCD68D6E1514BE701A8550").build();
        adView.loadAd(adRequest);
    }
private com.facebook.ads.c facebookAd;


    @Override
    protected void onDestroy() {
        if (facebookAd != null) {
            facebookAd.a();
        }
        // Dismissed here so a rotation or leaving does not leak the dialog's window.
        infoDialog.dismiss();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the ad created in onCreate with a fresh object and listener each time the
        // screen comes back to the front.
        loadInterstitialAd();

    }
    @Override
    public void onBackPressed() {
        if (interstitialAd.a())
        {
            super.onBackPressed();
            finish();
            interstitialAd.b();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        else {
            finish();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
                // Takes the same path as the back key and finishes the activity; the a() check
                // that follows is evaluated afterwards on the same ad object.
                onBackPressed();
                if (interstitialAd.a())
                {
                    interstitialAd.b();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    });
                }
                // Returning true marks the up press as handled, so the superclass handler is
                // skipped for it.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
