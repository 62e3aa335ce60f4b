/*
 * Shows the price classes of one event as rows where the user picks how many tickets of each class
 * to buy. The plus and minus views on each row change a per-position count kept in mQtys. Each
 * change is sent as a local ticket_update broadcast carrying the quantity step, the matching price
 * step and the row position, so a receiver can keep running totals. Adding is refused once the
 * value stored under ticket_qty in shared preferences reaches 2, and this class only reads that
 * value. getStartPrice sorts the rows by price and returns the cheapest.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Pricing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketClassAdapter extends RecyclerView.Adapter<TicketClassAdapter.ViewHolder> {

    private List<Pricing> mLists = new ArrayList<>();
    /** Quantity picked per row position, so a recycled row view shows its own row's count. */
    private final SparseIntArray mQtys = new SparseIntArray();
    private final TicketClassClickListener mListener;
    Fragment frag;

    public interface TicketClassClickListener {
        void onClick(int position);
    }

    public TicketClassAdapter(TicketOrderFragment fragment, TicketClassClickListener listener) {
        mListener = listener;
        frag = fragment;
    }
    public Pricing getSelectedItem(int position) {
        return mLists.get(position);
    }
    /**
     * Counts are cleared together with the rows because they are keyed by position and would
     * otherwise carry over to a new list.
     */
    public void reset() {
        mLists.clear();
        mQtys.clear();
        notifyDataSetChanged();
    }
    public void addItem(Pricing item) {
        mLists.add(item);
        notifyDataSetChanged();
    }
    /**
     * Sorts mLists itself ascending by price, so the displayed row order changes as well, then
     * returns the first and lowest price. The list must hold at least one item, because get(0) on
     * an empty list throws IndexOutOfBoundsException.
     */
    public Integer getStartPrice() {
        // sort increase
        List<Pricing> list = mLists;
        Collections.sort(list, new Comparator<Pricing>() {

            @Override
            public int compare(Pricing p1, Pricing p2) {
                return p1.getPrice().compareTo(p2.getPrice());
            }
        });
        return list.get(0).getPrice();
    }

    @Override
    public TicketClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_ticket_class, parent, false);

        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final TicketClassAdapter.ViewHolder holder, final int position) {
        final Pricing currData = mLists.get(position);

        holder.mName.setText(currData.getName());
        holder.mDescription.setText(currData.getName()+" Class");
        holder.mPrice.setText(Utils.money(currData.getPrice(), "Rp"));
        // SparseIntArray.get returns 0 for a position that was never set, so new rows start at 0.
        holder.mQty.setText(String.valueOf(mQtys.get(position)));

        // Listeners are rebuilt on every bind and capture this bind's holder and position, so the
        // count written to mQtys goes to the row currently shown.
        holder.mPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = holder.mQty.getContext();
                // get current ticket number
                if (getTotalQty(context) < 2) {
                    // The current count is read back from the text view, which onBindViewHolder
                    // set from mQtys.
                    int currentQty = Integer.parseInt(holder.mQty.getText().toString());
                    if (currentQty >= 0) {
                        currentQty += 1;
                        holder.mQty.setText(String.valueOf(currentQty));
                        mQtys.put(position, currentQty);

                        // calculate total price
                        int price = Utils.clearMoney(holder.mPrice.getText().toString(), "Rp");
                        // Sends a step of +1 ticket and +price; e.g. a class at 150000 sends qty
                        // 1, price 150000 and the row's position.
                        broadcastUpdate(1, price, position, context);
                    }
                } else {
                    // The cast requires the row's context to be a MainActivity, whose layout holds
                    // the coordinatorLayout used by the snackbar.
                    Utils.openSnack(((MainActivity) context).findViewById(R.id.coordinatorLayout), "Max 2 tickets per transactions");
                }
            }
        });
        holder.mMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentQty = Integer.parseInt(holder.mQty.getText().toString());
                // A count of 0 ignores the press, so a count never goes below zero and no negative
                // step is sent from it.
                if (currentQty > 0) {
                    currentQty -= 1;
                    holder.mQty.setText(String.valueOf(currentQty));
                    mQtys.put(position, currentQty);

                    // calculate total price
                    int price = Utils.clearMoney(holder.mPrice.getText().toString(), "Rp");
                    // Mirrors the plus step with opposite signs: for the same 150000 class it
                    // sends qty -1 and price -150000.
                    broadcastUpdate(-1, price*-1, position, holder.mQty.getContext());
                }
            }
        });
    }
    private SharedPreferences sharedPreferences;
    /**
     * Opens the private preferences file on every call, and a missing key reads as 0, so when
     * nothing has been stored the user can add tickets.
     */
    private int getTotalQty(Context context) {
        sharedPreferences = context.getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("ticket_qty", 0);
    }

    // Add to broadcast if price updated
    private void broadcastUpdate(Integer qty, Integer price, Integer position, Context context) {
        // LocalBroadcastManager delivers the intent only to receivers registered in this app
        // process for the ticket_update action.
        Intent intent = new Intent("ticket_update");
        intent.putExtra("qty", qty);
        intent.putExtra("price", price);
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView  mName,
                mDescription,
                mPrice,
                mPlus,
                mMin,
                mQty;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mPlus = (TextView) itemView.findViewById(R.id.tv_plus);
            mMin = (TextView) itemView.findViewById(R.id.tv_min);
            mQty = (TextView) itemView.findViewById(R.id.tv_qty);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row outside the plus and minus views reports its layout position to the
            // listener.
            mListener.onClick(getLayoutPosition());
        }
    }
}
