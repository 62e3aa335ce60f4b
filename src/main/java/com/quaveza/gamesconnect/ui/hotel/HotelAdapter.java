/*
 * Shows Hotel items in a RecyclerView, one raw_hotel row per item, each with a name and an image
 * loaded by Glide. Callers empty the list with reset and then append items one at a time with
 * addItem. A tap on a row passes its layout position to the HotelClickListener given at
 * construction. The listener can then read the item back with getSelectedItem. The direction
 * string matters only when it equals "horizontal", which resizes each card.
 */
package com.quaveza.gamesconnect.ui.hotel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Hotel;

import java.util.ArrayList;
import java.util.List;

public class HotelAdapter extends RecyclerView.Adapter<HotelAdapter.ViewHolder> {

    /**
     * The adapter owns this list, and each change to it is followed by notifyDataSetChanged. That
     * is how positions handed to the listener index into it.
     */
    private List<Hotel> mLists = new ArrayList<>();
    private final HotelClickListener mListener;
    /**
     * Any value other than "horizontal" leaves the row layout as inflated; the comparison is
     * case-sensitive.
     */
    private String mDirection = "vertical";

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mName;
        private ImageView mThumb;
        private CardView cvItem;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            cvItem = (CardView) itemView.findViewById(R.id.cvItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the row's current layout position, which the listener resolves to a Hotel
            // through getSelectedItem.
            mListener.onClickHotel(getLayoutPosition());
        }
    }

    public interface HotelClickListener {
        void onClickHotel(int position);
    }

    public Hotel getSelectedItem(int position) {
        return mLists.get(position);
    }

    public HotelAdapter(HotelClickListener listener) {
        mListener = listener;
    }

    public HotelAdapter(HotelClickListener listener, String direction) {
        mListener = listener;
        mDirection = direction;
    }

    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    public void addItem(Hotel item) {
        mLists.add(item);
        // Notifies the whole data set rather than the inserted position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_hotel, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Hotel currData = mLists.get(position);
        holder.mName.setText(currData.getName());
        // Horizontal mode sets the card width to 350 and the thumbnail height to 180 in raw
        // pixels. The text size of 14 is in sp.
        if (mDirection.equals("horizontal")){
            ViewGroup.LayoutParams params = holder.cvItem.getLayoutParams();
            params.width = 350;
            holder.cvItem.setLayoutParams(params);
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            params = holder.mThumb.getLayoutParams();
            params.height = 180;
            holder.mThumb.setLayoutParams(params);
        }
        Context context = holder.mThumb.getContext();
        // thumbnail(0.5f) shows a half-size load first. The logo drawable is shown while the image
        // loads and again if loading fails.
        Glide.with(context)
                .load(currData.getImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(holder.mThumb);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

}
