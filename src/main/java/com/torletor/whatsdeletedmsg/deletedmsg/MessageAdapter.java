/*
 * RecyclerView adapter that lists saved messages newest first. It reverses the given list in
 * place, in the constructor and in updateMessages. Each row shows sender, text, time and a letter
 * avatar. Tapping a row opens MessageActivity with those values as extras and counts the tap
 * toward an interstitial on every third click. The search filter matches sender or text, ignoring
 * case, against allMessages and swaps the matches into displayedMessages.
 */
package com.torletor.whatsdeletedmsg.deletedmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

public class MessageAdapter extends RecyclerView.Adapter implements Filterable {
    private final Context context;
    private final com.a.a.a.a_2 colorGenerator = com.a.a.a.a_2.b;
    private InterstitialAd interstitialAd;
    /**
     * After construction, allMessages and displayedMessages both refer to the caller's list.
     * filteredMessages holds the most recent filter output.
     */
    private ArrayList<SavedMessage> allMessages, displayedMessages, filteredMessages;

    MessageAdapter(ArrayList<SavedMessage> messages, Context context) {
        this.allMessages = messages;
        this.displayedMessages = messages;
        this.context = context;
        // Reverses the caller's list in place, since displayedMessages is that same object.
        // NotificationService appends new entries at the end, so the rows show newest first.
        Collections.reverse(displayedMessages);
        // With ads removed interstitialAd stays null. maybeShowAd returns before touching it in
        // that case.
        if (!AdState.adsRemoved) {
            interstitialAd = new InterstitialAd(this.context);
            interstitialAd.setAdUnitId(this.context.getString(R.string.Fullscreen));
            loadInterstitialAd();
            interstitialAd.setAdListener(new AdCloseListener());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public Filter getFilter() {
        return new MessageFilter();
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder()
                .build());
    }

    public void updateMessages(ArrayList<SavedMessage> messages) {
        allMessages = messages;
        displayedMessages = messages;
        // Each call reverses the list it is given, so the list is expected in stored, oldest-first
        // order.
        Collections.reverse(displayedMessages);
        notifyDataSetChanged();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent,
                                                     int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.message_layout, parent, false));
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        // The values are copied into final locals, so the click listener captures this row's data
        // rather than whatever the position holds later.
        final String packageName = displayedMessages.get(position).packageName;
        final String message = displayedMessages.get(position).text;
        final String sender = displayedMessages.get(position).sender;
        final String timestamp = displayedMessages.get(position).time;
        holder.senderView.setText(sender);
        holder.messageView.setText(message);
        holder.timeView.setText(timestamp);
        // An empty or null sender makes substring throw, and the avatar falls back to the "#"
        // drawable.
        try {
            holder.senderImage.setImageDrawable(com.a.a.a_2
                    .a()
                    .b(displayedMessages.get(position).sender.substring(0, 1), colorGenerator.a()));
        } catch (Exception e) {
            holder.senderImage.setImageDrawable(com.a.a.a_2
                    .a()
                    .b("#", colorGenerator.a()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                Intent intent = new Intent(context, MessageActivity.class);
                // The adapter only holds a Context, which may not be an Activity, so NEW_TASK lets
                // startActivity work from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("recieved", packageName);
                intent.putExtra("title", sender);
                intent.putExtra("text", message);
                intent.putExtra("time", timestamp);
                context.startActivity(intent);
                maybeShowAd();
            }
        });
    }

    // Shows the interstitial on every third click while ads are enabled.
    @SuppressLint("WrongConstant")
    private void maybeShowAd() {
        // Counts every tap, even with ads removed. The counter is static in AdState, so it carries
        // across adapters and screens.
        AdState.clickCount++;
        if (AdState.adsRemoved) {
            return;
        }
        // Taps 1 and 2 return here, and tap 3 goes on, as do 6, 9 and so on.
        if (AdState.clickCount % 3 != 0) {
            return;
        }
        if (interstitialAd.a()) {
            interstitialAd.b();
            // Counts reaching this point are multiples of 3, so the toast shows on the second and
            // fourth passes only.
            if (AdState.clickCount == 6 ||
                    AdState.clickCount == 12) {
                Toast.makeText(context, "Tired of ads? You can remove them from menu.",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // When the a() check fails, the increment is undone so the next tap lands on the same
            // multiple again. For example, 3 drops back to 2, and the next tap makes it 3 and
            // retries.
            AdState.clickCount--;
        }

    }

    @Override
    public int getItemCount() {
        // After a filter runs, this counts the filtered list, not every saved message.
        return displayedMessages.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView senderView;
        public final TextView messageView;
        public final TextView timeView;
        public final ImageView senderImage;

        public MessageViewHolder(View view) {
            super(view);
            itemView = view;
            senderView = view.findViewById(R.id.sender);
            messageView = view.findViewById(R.id.message);
            timeView = view.findViewById(R.id.time);
            senderImage = view.findViewById(R.id.senderImg);
        }
    }

    class MessageFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty query restores allMessages itself, which is the already reversed list.
            // Otherwise "bo" matches, for example, sender "Bob" or text "BOOK".
            String filterPattern = constraint.toString();
            if (filterPattern.isEmpty()) filteredMessages = allMessages;
            else {
                ArrayList<SavedMessage> filteredList = new ArrayList<>();
                for (SavedMessage message : allMessages)
                    if (message.sender.toLowerCase().contains(filterPattern.toLowerCase())
                            || message.text.toLowerCase().contains(filterPattern.toLowerCase()))
                        filteredList.add(message);

                filteredMessages = filteredList;
            }
            FilterResults results = new FilterResults();
            results.values = filteredMessages;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering off the UI thread and this method on it, so the swap
            // and refresh happen on the UI thread.
            displayedMessages = (ArrayList<SavedMessage>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Only close matters, where it queues the next load; the other callbacks do nothing.
     */
    class AdCloseListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitialAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdOpened() {
        }
    }
}
