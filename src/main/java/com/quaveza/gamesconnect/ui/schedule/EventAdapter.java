/*
 * Binds Event items to rows that show the name, start date and time, description, joined arena
 * names and first tag. Row taps are passed on by position to an EventClickListener. Data comes in
 * through reset and addItem, and each of those redraws the whole list. getSelectedItem reads an
 * event back by position.
 */
package com.quaveza.gamesconnect.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for schedule events. Rows are recycled, and fields an event lacks are emptied.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private List<Event> mLists = new ArrayList<>();
    /**
     * The hosting screen implements this, and it receives the layout position of the tapped row.
     */
    public interface EventClickListener {
        void onClick(int position);
    }

    private final EventClickListener mListener;

    public EventAdapter(EventClickListener listener) {
        mListener = listener;
    }

    public Event getSelectedItem(int position) {
        return mLists.get(position);
    }
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }
    /**
     * Each add notifies the whole set, so n adds cause n full rebinds of the visible rows.
     */
    public void addItem(Event item) {
        mLists.add(item);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_event, parent, false);
        return new ViewHolder(row);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event currData = mLists.get(position);
        holder.mName.setText(currData.getName());
        // With no start time, the date and time views of this recycled row are emptied.
        if (currData.getStartTime() != null) {
            // The date and the time below come from the same start value and are formatted by the
            // helper Utils.
            String startDate = Utils.milisToDate(currData.getStartTime());
            holder.mSub.setText(startDate);
        } else {
            holder.mSub.setText("");
        }
        if (currData.getStartTime() != null) {
            String time = Utils.milisToTime(currData.getStartTime());
            holder.mTime.setText(time);
        } else {
            holder.mTime.setText("");
        }
        // A non-empty description is shown and made visible. A null or empty one is replaced by
        // the event name, and in those cases the view keeps whatever visibility the layout or an
        // earlier binding gave it.
        if (currData.getDescription() != null) {
            if (currData.getDescription().length()>0) {
                holder.mDescription.setVisibility(View.VISIBLE);
                holder.mDescription.setText(currData.getDescription());
            } else {
                holder.mDescription.setText(currData.getName());
            }
        } else {
            holder.mDescription.setText(currData.getName());
        }
        // getArenas() and getTags() are used without a null check, so every event needs non-null
        // lists. Arena names are joined with a bare comma, e.g. "A" and "B" give "A,B". With no
        // arenas or tags, the row shows none.
        if (currData.getArenas().size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i=0; currData.getArenas().size()>i; i++) {
                list.add(currData.getArenas().get(i).getName());
            }
            String joined = TextUtils.join(",", list);
            holder.mArena.setText(joined);
        } else {
            holder.mArena.setText("");
        }
        // Only the first tag is shown; for example, tags "Final" and "Men" show just "Final".
        if (currData.getTags().size() > 0) {
            holder.mCategory.setText(currData.getTags().get(0).getName());
        } else {
            holder.mCategory.setText("");
        }


    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName, mSub, mArena, mDescription, mCategory, mTime;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mSub = (TextView) itemView.findViewById(R.id.tv_sub);
            mArena = (TextView) itemView.findViewById(R.id.tv_arena);
            mDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mCategory = (TextView) itemView.findViewById(R.id.tv_category);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The listener gets the position in the current layout, and getSelectedItem can map it
            // back to the event.
            mListener.onClick(getLayoutPosition());
        }
    }
}
