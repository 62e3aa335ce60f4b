/*
 * Lists user reports in a RecyclerView, one row each, with the title and id, the coordinates and a
 * colored priority badge. addItem and reset change the backing list and refresh all rows each
 * time. A row tap passes the row's layout position to ReportClickListener, and getSelectedItem
 * maps that position back to its Report.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Report;

import java.util.ArrayList;
import java.util.List;

public class UserReportAdapter extends RecyclerView.Adapter<UserReportAdapter.ViewHolder> {

    private List<Report> mLists = new ArrayList<>();
    private final ReportClickListener mListener;

    public UserReportAdapter(ReportClickListener listener) {
        mListener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public Report getSelectedItem(int position) {
        return mLists.get(position);
    }

    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Each add refreshes every row, so adding n items triggers n full refreshes.
     */
    public void addItem(Report item) {
        mLists.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_user_ticket, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Report currData = mLists.get(position);
        // For example, title "Seat" with id 12 shows "Seat (Ticket No: #12)".
        holder.mName.setText(currData.getTitle() + " (Ticket No: #" + currData.getId() + ")");
        // Shown as "latitude,longitude" with no spacing.
        holder.mVenue.setText(currData.getLatitude() + "," + currData.getLongitude());
        String status = currData.getPriority();
        // A null priority makes the switch throw NullPointerException; any value other than LOW,
        // MEDIUM or HIGH leaves the badge as it was last set on this holder.
        switch (status) {
            case "LOW":
                holder.mStatus.setBackgroundColor(Color.parseColor("#74a21d"));
                holder.mStatus.setText("LOW");
                break;
            case "MEDIUM":
                holder.mStatus.setBackgroundColor(Color.YELLOW);
                holder.mStatus.setText("MEDIUM");
                break;
            case "HIGH":
                holder.mStatus.setBackgroundColor(Color.RED);
                holder.mStatus.setText("HIGH");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Receives the layout position of the tapped row.
     */
    public interface ReportClickListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private TextView mVenue;
        private TextView mStatus;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mVenue = (TextView) itemView.findViewById(R.id.tv_venue);
            mStatus = (TextView) itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the position as currently laid out, which is the index the
            // listener passes to getSelectedItem.
            mListener.onClick(getLayoutPosition());
        }
    }
}
