/*
 * Shows reward redemption records in a RecyclerView: each row is inflated from the history_reward
 * layout, its text views are cached in a holder, and bindHolder fills them from the item at that
 * position. Rows are numbered from 1, dates pass through AppController.formatDate, and an unpaid
 * record shows Pending instead of a paid date.
 */
package com.pridevik.easycash.helpers;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridevik.easycash.R;
import com.pridevik.easycash.model.RewardHistoryItem;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    private ArrayList<RewardHistoryItem> items;

    public HistoryAdapter(ArrayList<RewardHistoryItem> items) {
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
        // Every holder comes from createHolder, so the cast holds.
        bindHolder((HistoryViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindHolder(final HistoryViewHolder holder, final int position) {
        // Serial number is one-based: position 0 shows 1.
        holder.serialNo.setText(""+(position+1));
        holder.requestedDate.setText(AppController.formatDate(items.get(position).getRequestedDate()));
        // Integer division drops the remainder: 2500 shows 2$.
        holder.amount.setText((items.get(position).getAmount()/1000) + "$");
        // A paid date of 0 marks an unpaid record.
        if (items.get(position).getPaidDate() == 0) {
            holder.paidDate.setText("Pending");
        }
        else {
            holder.paidDate.setText(AppController.formatDate(items.get(position).getPaidDate()));
        }
        holder.status.setText(items.get(position).getStatus());
    }

    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_reward, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Looks up the five text views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo, requestedDate, amount, paidDate, status;

        HistoryViewHolder(View view) {
            super(view);
            this.serialNo = view.findViewById(R.id.sl_no);
            this.requestedDate = view.findViewById(R.id.requested_date);
            this.amount = view.findViewById(R.id.redeem_amount);
            this.paidDate = view.findViewById(R.id.paid_date);
            this.status = view.findViewById(R.id.redeem_status);
        }
    }
}
