/*
 * Lists events as ticket rows and reports taps by row position. Callers fill it with addItem,
 * which drops any event that has no pricing entries, and empty it with reset, and each change
 * redraws the whole list. A bound row shows the event's name, start time, first arena name and
 * lowest price. A tap passes the row's layout position to the EventClickListener given at
 * construction, which can use getSelectedItem to map it back to the event.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Pricing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    /**
     * Rows appear in the order of the addItem calls, so position n here is row n on screen.
     */
    private List<Event> mLists = new ArrayList<>();
    private final EventClickListener mListener;

    public interface EventClickListener {
        void onClick(int position);
    }

    public TicketAdapter(EventClickListener listener) {
        mListener = listener;
    }
    /**
     * position must lie between 0 and getItemCount()-1, or get throws IndexOutOfBoundsException.
     */
    public Event getSelectedItem(int position) {
        return mLists.get(position);
    }
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }
    public void addItem(Event item) {
        // Filtering here means every event that was added has at least one price for
        // onBindViewHolder to show.
        if (item.getPricing().size() > 0) {
            mLists.add(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public TicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_ticket, parent, false);

        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(TicketAdapter.ViewHolder holder, int position) {
        final Event currData = mLists.get(position);

        holder.mName.setText(currData.getName());

        // Time and venue are set only when the event has them, and cleared otherwise.
        if (currData.getStartTime() != null) {
            String startDate = Utils.milisToDateTime(currData.getStartTime());
            holder.mTime.setText(startDate);
        } else {
            holder.mTime.setText("");
        }

        if (currData.getArenas().size() > 0) {
            String arenaName = currData.getArenas().get(0).getName();
            holder.mVenue.setText(arenaName);
        } else {
            holder.mVenue.setText("");
        }

        // Sorts the pricing list ascending with the comparator below, so the first entry is the
        // cheapest; e.g. prices 300000, 150000, 500000 become 150000, 300000, 500000 and the row
        // shows 150000 with the Rp prefix. The list returned by getPricing is sorted directly, and
        // no copy is made here.
        if (currData.getPricing().size() > 0) {
            // sort increase
            List<Pricing> list = currData.getPricing();
            Collections.sort(list, new Comparator<Pricing>() {

                @Override
                public int compare(Pricing p1, Pricing p2) {
                    return p1.getPrice().compareTo(p2.getPrice());
                }
            });
            int price = list.get(0).getPrice();
            holder.mPrice.setText(Utils.money(price, "Rp"));
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView  mName,
                mVenue,
                mTime,
                mPrice;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mVenue = (TextView) itemView.findViewById(R.id.tv_venue);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position as currently laid out, which is the index
            // getSelectedItem expects.
            mListener.onClick(getLayoutPosition());
        }
    }
}
