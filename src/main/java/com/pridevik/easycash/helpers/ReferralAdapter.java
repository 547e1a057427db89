/*
 * Fills a RecyclerView with referral records: createHolder inflates the history_referral layout
 * and caches its text views, then bindHolder writes the one-based serial number, referred id,
 * amount and a status label for the item at each position.
 */
package com.pridevik.easycash.helpers;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevik.easycash.R;
import com.pridevik.easycash.model.ReferralItem;

import java.util.ArrayList;

public class ReferralAdapter extends RecyclerView.Adapter {

    private ArrayList<ReferralItem> items;

    /**
     * Keeps the given list itself; later changes to it show once the adapter is notified.
     */
    public ReferralAdapter(ArrayList<ReferralItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is made by createHolder.
        bindHolder((ReferralViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindHolder(final ReferralViewHolder holder, final int position) {
        // Position 0 shows 1.
        holder.serialNo.setText(""+(position+1));
        holder.referredId.setText(items.get(position).getReferredId());
        holder.amount.setText(items.get(position).getAmount());
        // Only the exact string "true" shows Success; "false", "TRUE" or any other value shows
        // Pending, and a null status throws NullPointerException.
        if (items.get(position).getStatus().equals("true")) {
            holder.status.setText("Success");
        }
        else {
            holder.status.setText("Pending");
        }
    }

    public ReferralViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_referral, parent, false);
        return new ReferralViewHolder(view);
    }

    /**
     * Caches the row's four text views once per inflated layout so rebinding skips findViewById.
     */
    class ReferralViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo,referredId, amount, status;

        ReferralViewHolder(View view) {
            super(view);
            this.serialNo = view.findViewById(R.id.sl_no);
            this.referredId = view.findViewById(R.id.referred_id);
            this.amount = view.findViewById(R.id.referral_amount);
            this.status = view.findViewById(R.id.referral_status);
        }
    }
}
