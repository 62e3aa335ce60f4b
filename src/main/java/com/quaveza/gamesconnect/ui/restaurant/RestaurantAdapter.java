/*
 * Shows a list of Restaurant items as cards with a name and an image loaded by Glide, and reports
 * row taps to a RestaurantClickListener by position. Callers fill it through reset and addItem,
 * and each of those redraws the whole list. The direction string given at construction decides
 * whether each card is shrunk to fit a horizontal strip.
 */
package com.quaveza.gamesconnect.ui.restaurant;

import android.content.Context;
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
import com.quaveza.gamesconnect.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {
    /**
     * Only the exact string "horizontal" changes binding; any other value, including this default,
     * keeps the layout's own sizes.
     */
    private String mDirection= "vertical";
    private List<Restaurant> mLists = new ArrayList<>();
    public interface RestaurantClickListener {
        void onClickRestaurant(int position);
    }

    private final RestaurantClickListener mListener;

    public RestaurantAdapter(RestaurantClickListener listener) {
        mListener = listener;
    }
    public RestaurantAdapter(RestaurantClickListener listener, String direction) {
        mListener = listener;
        mDirection = direction;
    }

    public Restaurant getSelectedItem(int position) {
        return mLists.get(position);
    }
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }
    /**
     * Each add redraws every row, so adding n items one at a time causes n full refreshes.
     */
    public void addItem(Restaurant item) {
        mLists.add(item);
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_restaurant, parent, false);
        return new ViewHolder(row);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Restaurant currData = mLists.get(position);
        holder.mName.setText(currData.getName());

        // The horizontal sizes are set only here and never undone, which works because an
        // adapter's direction is fixed once it is built.
        if (mDirection.equals("horizontal")) {
            ViewGroup.LayoutParams params = holder.cvItem.getLayoutParams();

            // Layout params are in pixels, so 350 and 180 are raw pixels, while the text size
            // below is in scaled pixels.
            params.width = 350;
            holder.cvItem.setLayoutParams(params);
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            params = holder.mThumb.getLayoutParams();
            params.height = 180;
            holder.mThumb.setLayoutParams(params);
        }
        Context context = holder.mThumb.getContext();
        // Glide first shows a copy at half the source resolution, and shows the app logo both
        // while loading and when the load fails.
        Glide.with(context).load(currData.getImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(holder.mThumb);
    }
    @Override
    public int getItemCount() {
        return mLists.size();
    }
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
            // The layout position is what the listener later passes to getSelectedItem to get back
            // the tapped restaurant.
            mListener.onClickRestaurant(getLayoutPosition());
        }
    }
}
