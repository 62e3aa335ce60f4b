/*
 * Binds a list of Vod items to rows with a title, a creation text and a thumbnail, and reports row
 * taps by adapter position. The fragment fills the list through reset and addItem and reads a
 * tapped item back with getSelectedItem. A thumbnail comes from the item's image URL; failing
 * that, YouTube links use that video's preview image, and anything else shows the logo.
 */
package com.quaveza.gamesconnect.ui.vod;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Vod;

import java.util.ArrayList;
import java.util.List;

public class VodAdapter extends RecyclerView.Adapter<VodAdapter.ViewHolder> {
    /**
     * Rows in display order; the list only grows through addItem and empties through reset.
     */
    private List<Vod> mLists = new ArrayList<>();
    /**
     * Given the adapter position of each tapped row.
     */
    private final VodClickListener mListener;

    public VodAdapter(VodClickListener listener) {
        this.mListener = listener;

    }

    public interface VodClickListener {
        void onClick(int position);
    }


    /**
     * The row is inflated without being attached to parent, because RecyclerView attaches it
     * itself.
     */
    public VodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View partView = inflater.inflate(R.layout.raw_vod, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(partView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapter.ViewHolder viewHolder, int i) {
        Vod currData = mLists.get(i);
        viewHolder.mName.setText(currData.getTitle());
        // The text is set in both branches, so a reused row never keeps an earlier item's date.
        if (currData.getCreated() != null) {
            viewHolder.mSub.setText(currData.getCreated().toString());
        } else {
            viewHolder.mSub.setText("");
        }
        Context context = viewHolder.mThumb.getContext();
        if (currData.getImageUrl() != null) {
            // The logo shows while loading and on error; thumbnail(0.5f) first shows a half-size
            // copy.
            Glide.with(context).load(currData.getImageUrl()).thumbnail(0.5f).error(R.drawable.logoasiangames).placeholder(R.drawable.logoasiangames).into(viewHolder.mThumb);
        } else {
            // A reused row first drops its earlier picture for the layout's own.
            Glide.clear(viewHolder.mThumb);
            viewHolder.mThumb.setImageResource(R.drawable.logoasiangames);
            // Only a host equal to exactly "youtube.com" gets a video preview. Other hosts, or a
            // null id, keep the logo set above.
            String host = Utils.getDomainName(currData.getCdnUrl());
            if (host.equals("youtube.com")) {
                String id = Utils.getYoutubeId(currData.getCdnUrl());
                if (id != null) {
                    String url = "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
                    Glide.with(context).load(url).thumbnail(0.5f).error(R.drawable.logoasiangames).placeholder(R.drawable.logoasiangames).into(viewHolder.mThumb);
                }

            }
        }

    }

    /**
     * pos must be within the list, or List.get throws.
     */
    public Vod getSelectedItem(int pos) {
        return mLists.get(pos);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Every addition refreshes all rows, so adding n items sends n full refreshes.
     */
    public void addItem(Vod vod) {
        this.mLists.add(vod);
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The row views are found when the holder is built, after super has set itemView.
         */
        private TextView mName = itemView.findViewById(R.id.tv_name);
        private TextView mSub = itemView.findViewById(R.id.tv_sub);
        private TextView mQuality = itemView.findViewById(R.id.tv_quality);
        private ImageView mThumb = itemView.findViewById(R.id.thumb);

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row, not only a child view, receives the tap.
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            // getAdapterPosition has no position while a changed list is not laid out again, so
            // a tap then opens nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onClick(getAdapterPosition());
            }
        }
    }


}
