/*
 * Backs a RecyclerView of arenas from an in-memory list. Callers fill the list with addItem and
 * empty it with reset, and each change redraws the whole list. onBindViewHolder sets the arena
 * name and a location line built by location. A row tap hands its layout position to the listener,
 * which reads the arena back with getSelectedItem.
 */
package com.quaveza.gamesconnect.ui.arena;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Arena;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of arenas: the name, and the city and country below it. A tap reports the row position to
 * the listener.
 */
public class ArenaAdapter extends RecyclerView.Adapter<ArenaAdapter.ViewHolder> {

    /**
     * Row order is insertion order, and the listener's positions index into this list.
     */
    private List<Arena> mLists = new ArrayList<>();
    private final ArenaClickListener mListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private TextView mLocation;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mLocation = (TextView) itemView.findViewById(R.id.tv_location);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's layout position, which getSelectedItem turns back into the arena.
            mListener.onClick(getLayoutPosition());
        }
    }

    public interface ArenaClickListener {
        void onClick(int position);
    }

    public ArenaAdapter(ArenaClickListener listener) {
        mListener = listener;
    }

    /**
     * Throws IndexOutOfBoundsException when the position is out of range.
     */
    public Arena getSelectedItem(int position) {
        return mLists.get(position);
    }

    public void reset() {
        // Notifying the whole data set rebinds every visible row, so the emptied list shows at
        // once.
        mLists.clear();
        notifyDataSetChanged();
    }

    public void addItem(Arena item) {
        // Each addition notifies the whole data set, not only the inserted row.
        mLists.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_arena, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Arena currData = mLists.get(position);
        holder.mName.setText(currData.getName());
        // location combines city and country so that a missing part leaves no stray comma.
        holder.mLocation.setText(location(currData.getCity(), currData.getCountry()));
    }

    /**
     * "city, country", leaving out a part that is missing: "Jakarta, Indonesia", "Indonesia".
     */
    private static String location(Object city, Object country) {
        // Both values arrive as Object and are read with toString, with null counted as empty.
        String cityText = city == null ? "" : city.toString();
        String countryText = country == null ? "" : country.toString();
        // With both parts missing this returns "", and the location line is left blank.
        if (TextUtils.isEmpty(cityText)) {
            return countryText;
        }
        if (TextUtils.isEmpty(countryText)) {
            return cityText;
        }
        return cityText + ", " + countryText;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }
}
