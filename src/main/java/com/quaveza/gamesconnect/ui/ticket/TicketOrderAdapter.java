/*
 * Lists the lines of a ticket order, each showing a name, a description of the form quantity x
 * unit price, and the line total. Rows are added one at a time with addItem and cleared with
 * reset, and each call redraws the list. A row tap passes its layout position to the listener
 * given at construction, for use with getSelectedItem.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.TicketOrder;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderAdapter extends RecyclerView.Adapter<TicketOrderAdapter.ViewHolder> {

    private SharedPreferences sharedPreferences;
    private List<TicketOrder> mLists = new ArrayList<>();
    private final TicketOrderClickListener mListener;
    Fragment frag;

    public interface TicketOrderClickListener {
        void onClick(int position);
    }

    public TicketOrderAdapter(TicketOrderClickListener listener) {
        mListener = listener;
    }
    public TicketOrder getSelectedItem(int position) {
        return mLists.get(position);
    }
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }
    public void addItem(TicketOrder item) {
        mLists.add(item);
        notifyDataSetChanged();
    }

    @Override
    public TicketOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_ticket_order, parent, false);

        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final TicketOrderAdapter.ViewHolder holder, final int position) {
        final TicketOrder currData = mLists.get(position);

        holder.mName.setText(currData.getName());

        // Defaults to a dash, so if formatting the unit price throws, the description still reads
        // e.g. "2 x -"; the exception is discarded.
        String price = "-";
        try {
            price = Utils.money(currData.getPrice(), "Rp");
        } catch (Exception ex) {
        }
        // With quantity 2 and price 50000 this shows 2 x followed by 50000 formatted with the Rp
        // prefix.
        holder.mDescription.setText(currData.getQty()+" x "+price);

        // The line total is price times quantity, e.g. 50000 x 2 = 100000, formatted with the Rp
        // prefix.
        int total = currData.getPrice()*currData.getQty();
        holder.mPrice.setText(Utils.money(total, "Rp"));
    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView  mName,
                mDescription,
                mPrice;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the row's current layout position, the index that getSelectedItem expects.
            mListener.onClick(getLayoutPosition());
        }
    }
}
