/*
 * Backs a RecyclerView of culinary items kept in an internal list that starts empty, grows through
 * addItem and empties only through reset, with each change triggering a full rebind. Every row is
 * inflated from one layout and filled with the item's title and an image loaded by Glide. Taps are
 * reported by layout position to the listener given at construction, which then fetches the item
 * with getSelectedItem.
 */
package com.quaveza.gamesconnect.ui.culinary;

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
import com.quaveza.gamesconnect.model.Culinary;

import java.util.ArrayList;
import java.util.List;

public class CulinaryAdapter extends RecyclerView.Adapter<CulinaryAdapter.ViewHolder>{

    private List<Culinary> mLists;
    private final CulinaryClickListener mListener;
    /**
     * Only the exact value "horizontal" changes row sizes in onBindViewHolder; the default and any
     * other string leave the inflated layout as it is.
     */
    private String mDirection = "vertical";

    //Listener when user chooses a culinary item
    public interface CulinaryClickListener {
        void onClickCulinary(int position);
    }

    /**
     * The position must be in range of the current list, so a position taken before reset can
     * throw IndexOutOfBoundsException.
     */
    public Culinary getSelectedItem(int position) {
        return mLists.get(position);
    }

    //Clear the list
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    public CulinaryAdapter(CulinaryClickListener listener) {
        mLists = new ArrayList<>();
        mListener = listener;
    }

    public CulinaryAdapter(CulinaryClickListener listener, String direction) {
        mLists = new ArrayList<>();
        mListener = listener;
        this.mDirection = direction;
    }

    public void addItem(Culinary item) {
        mLists.add(item);
        // Every single add triggers a full rebind of the list rather than an insert notification.
        notifyDataSetChanged();
    }

    @Override
    public CulinaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create new views (invoked by the layout manager)
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_culinary, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Get culinary item at every index
        Culinary currData = mLists.get(position);

        holder.mName.setText(currData.getTitle());

        // Layout params are in pixels, so the card becomes 350 px wide and the thumbnail 180 px
        // tall, while text is set in scaled pixels; since the direction is fixed per adapter,
        // recycled rows never need these values undone.
        if (mDirection.equals("horizontal")) {
            ViewGroup.LayoutParams params = holder.cvItem.getLayoutParams();
            params.width = 350;

            holder.cvItem.setLayoutParams(params);
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            params = holder.mThumb.getLayoutParams();
            params.height = 180;
            holder.mThumb.setLayoutParams(params);
        }

        //Load Thumbnail
        Context context = holder.mThumb.getContext();
        // Shows the logo drawable while loading and again if the load fails, and first displays a
        // copy at half resolution.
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

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName;
        private ImageView mThumb;
        private CardView cvItem;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = itemLayoutView.findViewById(R.id.tv_name);
            mThumb = itemLayoutView.findViewById(R.id.thumb);
            cvItem = itemLayoutView.findViewById(R.id.cvItem);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently drawn, which matches the
            // list index the fragment passes back to getSelectedItem.
            mListener.onClickCulinary(getLayoutPosition());
        }
    }

}
