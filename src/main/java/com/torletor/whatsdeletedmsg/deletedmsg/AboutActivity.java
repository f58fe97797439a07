/*
 * Shows the about screen with a fixed version label and prepares an interstitial ad when it is
 * created. Back navigation finishes the activity either way. Only when the ad's a() check returns
 * true does it also call b() and swap in a listener that reloads with a plain request.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AboutActivity extends AppCompatActivity
{

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView appversion =findViewById(R.id.aboutversion);
        appversion.setText("Version 1.0");
       loadInterstitialAd();

    }
    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Fullscreen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd. On each close it reloads the same object with a
        // request whose builder also got b() with a fixed string.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().b("3CB8917015CCD68D6E1514BE701A8550").build());
            }
        });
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

}
