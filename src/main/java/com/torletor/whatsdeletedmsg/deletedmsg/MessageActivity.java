/*
 * Detail screen for one saved message. It reads sender, time, source package and text from the
 * launching intent, fills the views and draws an avatar from the sender's first letter. A banner
 * loads only when AdState.adsRemoved is false. The interstitial is always prepared, because Back,
 * Up and Delete all touch it. Delete loads the JSON list stored under "Notifications" in
 * Notification_DATA, drops every entry whose text equals this message's text, and writes the list
 * back only if something was removed.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    /**
     * Kept as a field because deleteMessage matches stored entries by this text alone, not by
     * sender or time.
     */
    private String messageText;
    private AdView adView;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        ImageView senderImage = findViewById(R.id.imageView);
        TextView senderView = findViewById(R.id.mSender);
        TextView timeView = findViewById(R.id.mTime);
        TextView messageView = findViewById(R.id.mMessage);
        TextView whichAppTxt = findViewById(R.id.recievedapp);

        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null. Any exception is swallowed, so a missing bar only
        // costs the Up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        // These extra keys, including the "recieved" spelling, match those put by
        // MessageAdapter.bindMessage.
        String sender = getIntent().getStringExtra("title");
        String time = getIntent().getStringExtra("time");
        String whichApp = getIntent().getStringExtra("recieved");
        messageText = getIntent().getStringExtra("text");
        senderView.setText(sender);
        timeView.setText(time);
        messageView.setText(messageText);
        // Only the Business package shows the label. For any other package the view is hidden with
        // INVISIBLE, so it still keeps its space in the layout.
        if (whichApp.equals("com.whatsapp.w4b")) {
            whichAppTxt.setText("This message was recieved in WhatsApp Business");
        } else whichAppTxt.setVisibility(View.INVISIBLE);
        // With ads removed the banner is not loaded, here or by setupBannerAd below.
        if (!AdState.adsRemoved) {
            ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder()
                    .build());
        }
        com.a.a.a.a_2 colorGenerator = com.a.a.a.a_2.b;
        // sender.substring(0, 1) takes the first letter, for example "A" from "Alice". An empty or
        // null sender throws, and the catch falls back to a drawable built from "#".
        try {
            Drawable drawable = com.a.a.a_2.a()
                    .a()
                    .b(500)
                    .a(1000)
                    .b()
                    .a(sender.substring(0, 1), colorGenerator.a());
            senderImage.setImageDrawable(drawable);
        } catch (Exception e) {
            senderImage.setImageDrawable(com.a.a.a_2.a().b("#", colorGenerator.a()));
        }

        // Built even with ads removed, since onBackPressed, the Up item and deleteMessage read the
        // interstitial field unconditionally. Only the banner obeys the flag.
        setupInterstitialAd();
        if (!AdState.adsRemoved) setupBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.message_toolbar_menu, menu);
        return true;
    }

    /**
     * Both branches edit the stored list the same way. The first branch additionally calls b() on
     * the interstitial after writing.
     */
    private void deleteMessage() {
        if (interstitialAd.a()) {
            //Ad has been loaded
            Gson gson = new Gson();
            SharedPreferences dataStore = getSharedPreferences("Notification_DATA", MODE_PRIVATE);
            // Starts empty, so when the key is absent nothing matches and nothing is written.
            ArrayList<SavedMessage> messages = new ArrayList<SavedMessage>();
            Type type = new MessageListToken().getType();
            String json = dataStore.getString("Notifications", null);
            if (null != json) messages = gson.fromJson(json, type);
            int pos = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).text.equals(messageText)) {
                    messages.remove(i);
                    // Records the match and steps i back, so the element shifted into slot i by
                    // remove is checked too. For example, [x, x, y] with x matching ends as [y].
                    pos = i--;
                }
            }
            // pos stays -1 when nothing matched, which skips rewriting the preferences.
            if (pos != -1) {
                SharedPreferences.Editor editor = dataStore.edit();
                editor.putString("Notifications", gson.toJson(messages));
                editor.apply();
                editor.commit();
            }
            interstitialAd.b();
        } else {
            //Ad has not been loaded
            Gson gson = new Gson();
            // Same list edit as the branch above, without the ad call.
            SharedPreferences dataStore = getSharedPreferences("Notification_DATA", MODE_PRIVATE);
            ArrayList<SavedMessage> messages = new ArrayList<SavedMessage>();
            Type type = new MessageListToken().getType();
            String json = dataStore.getString("Notifications", null);
            if (null != json) messages = gson.fromJson(json, type);
            int pos = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).text.equals(messageText)) {
                    messages.remove(i);
                    pos = i--;
                }
            }
            if (pos != -1) {
                SharedPreferences.Editor editor = dataStore.edit();
                editor.putString("Notifications", gson.toJson(messages));
                editor.apply();
                editor.commit();
            }
        }

    }

    /**
     * Same setup as MainActivity's, except that the reload after a close passes the banner's
     * string to the builder's b() call; the first load does not.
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
                        .b("3CB8917015CCD68D6E1514BE701A8550")
                        .build());
            }
        });
    }

    /**
     * Only called when ads are not removed.
     */
    private void setupBannerAd() {
        MobileAds.a(MessageActivity.this, getResources().getString(R.string.Banner));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .b("3CB8917015CCD68D6E1514BE701A8550")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Both branches end the activity. The first also calls b() and installs a new
        // reload-on-close listener, replacing the one set in setupInterstitialAd.
        if (interstitialAd.a()) {
            super.onBackPressed();
            finish();
            interstitialAd.b();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    interstitialAd.loadAd(new AdRequest.Builder()
                            .build());
                }
            });
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up goes through onBackPressed, so it finishes the screen just as Back does, before
            // the extra ad steps below.
            case android.R.id.home:
                this.onBackPressed();
                if (interstitialAd.a()) {
                    interstitialAd.b();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            interstitialAd.loadAd(new AdRequest.Builder()
                                    .build());
                        }
                    });
                }
                break;

            case R.id.delete:
                // Removes the stored entry, then closes the screen, whichever branch deleteMessage
                // takes.
                deleteMessage();
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The subclass captures ArrayList<SavedMessage> as a full generic type, which Gson needs to
     * rebuild SavedMessage objects instead of raw maps.
     */
    class MessageListToken extends TypeToken<ArrayList<SavedMessage>> {
    }
}
