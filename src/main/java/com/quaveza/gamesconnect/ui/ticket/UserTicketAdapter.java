/*
 * Holds tickets in a list and binds each one to a row showing the event name, formatted start
 * time, first arena, ticket type and a status badge. A fragment fills it with reset and addItem,
 * each of which notifies a full data change. The ViewHolder forwards a tap on a row to
 * TicketClickListener with that row's position. The listener can then fetch the matching ticket
 * with getSelectedItem.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Ticket;

import java.util.ArrayList;
import java.util.List;

public class UserTicketAdapter extends RecyclerView.Adapter<UserTicketAdapter.ViewHolder> {
    /**
     * Rows appear in the order they were added, so a list index equals the adapter position.
     */
    private List<Ticket> mLists = new ArrayList<>();
    private final TicketClickListener mListener;

    public UserTicketAdapter(TicketClickListener listener) {
        mListener = listener;
    }

    /**
     * The position must lie in 0 to size minus 1, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public Ticket getSelectedItem(int position) {
        return mLists.get(position);
    }

    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    public void addItem(Ticket item) {
        mLists.add(item);
        // Every add rebinds all rows, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_user_ticket, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ticket currData = mLists.get(position);

        // getEvent() must be non-null here and in the steps below, since each one dereferences it.
        holder.mName.setText(currData.getEvent().getName());

        // The time is set only when the event has a start time, and cleared otherwise.
        if(currData.getEvent().getStartTime()!= null) {
            String startDate = Utils.milisToDateTime(currData.getEvent().getStartTime());
            holder.mTime.setText(startDate);
        } else {
            // Holders are reused, so without this clear a row would keep the time of the ticket it
            // last showed.
            holder.mTime.setText("");
        }

        // Only the first arena is shown. The venue text is set only when the event has at least
        // one arena, and cleared otherwise.
        if(currData.getEvent().getArenas().size()> 0){
            String arenaName =currData.getEvent().getArenas().get(0).getName();
            holder.mVenue.setText(arenaName);
        } else {
            // Cleared for the same reason, so a reused row doesn't show another ticket's venue.
            holder.mVenue.setText("");
        }

        // The ticket type is used as the row's description text.
        holder.mDescription.setText(currData.getTicketType());

        // Status must not be null, since a switch on a null String throws NullPointerException.
        // Other statuses get the layout's plain badge with no text.
        String status = currData.getStatus();
        switch (status) {
            case "COMPLETE":
                holder.mStatus.setBackgroundColor(Color.parseColor("#74a21d")); //green
                // A "COMPLETE" status is shown to the user as "ISSUED".
                holder.mStatus.setText("ISSUED");
                break;
            case "CANCELED":
                holder.mStatus.setBackgroundColor(Color.RED);
                holder.mStatus.setText("CANCELED");
                break;
            default:
                // The default case also resets the color, so a holder reused from a CANCELED row
                // doesn't stay red.
                holder.mStatus.setBackgroundColor(ContextCompat.getColor(holder.mStatus.getContext(), R.color.colorBadge));
                holder.mStatus.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after the super constructor, so itemView is already set when
         * these lookups run.
         */
        private TextView mName = itemView.findViewById(R.id.tv_name);
        private TextView mDescription = itemView.findViewById(R.id.tv_description);
        private TextView mTime = itemView.findViewById(R.id.tv_time);
        private TextView mVenue = itemView.findViewById(R.id.tv_venue);
        private TextView mStatus = itemView.findViewById(R.id.tv_status);

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position as laid out, which the listener uses to
            // index mLists.
            mListener.onClick(getLayoutPosition());
        }
    }

    /**
     * Implemented by the fragment that owns the adapter, and called from ViewHolder.onClick.
     */
    public interface TicketClickListener {
        void onClick(int position);
    }
}
