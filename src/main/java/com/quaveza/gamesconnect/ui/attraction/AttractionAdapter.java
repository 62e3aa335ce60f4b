/*
 * Holds a list of attractions and binds each one to a card row showing its name and featured
 * image. Row taps go back to the listener by position. The owner empties the list with reset and
 * fills it with addItem. The horizontal direction shrinks each card for a side-scrolling list.
 */
package com.quaveza.gamesconnect.ui.attraction;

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
import com.quaveza.gamesconnect.model.Attraction;

import java.util.ArrayList;
import java.util.List;

public class AttractionAdapter extends RecyclerView.Adapter<AttractionAdapter.ViewHolder> {
    /**
     * Only the exact value horizontal changes the row sizes; any other string keeps the sizes from
     * the layout.
     */
    private String mDirection = "vertical";
    private List<Attraction> mLists = new ArrayList<>();
    private final AttractionClickListener mListener;

    public interface AttractionClickListener{
        void onClickAttraction(int position);
    }

    /**
     * The position comes from a row tap, so it indexes the current list; a position outside the
     * list throws.
     */
    public Attraction getSelectedItem(int position){
        return this.mLists.get(position);
    }

    public AttractionAdapter(AttractionClickListener listener) {
        this.mListener = listener;
    }

    public AttractionAdapter(AttractionClickListener listener, String direction) {
        this.mListener = listener;
        this.mDirection = direction;
    }

    public void reset(){
        this.mLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Each call redraws the whole list, so adding n items causes n full rebinds.
     */
    public  void addItem(Attraction item){
        this.mLists.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_culinary, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Attraction currData = mLists.get(position);
        holder.mName.setText(currData.getName());
        // Width 350 and height 180 are raw pixels, because LayoutParams take pixels, while the
        // text size of 14 is in scaled points.
        if(this.mDirection.equals("horizontal")){
            ViewGroup.LayoutParams params = holder.cvItem.getLayoutParams();
            params.width   = 350;
            holder.cvItem.setLayoutParams(params);
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ViewGroup.LayoutParams paramsImage = holder.mThumb.getLayoutParams();
            paramsImage.height = 180;
            holder.mThumb.setLayoutParams(paramsImage);
        }

        final Context context = holder.mThumb.getContext();
        // Glide first loads a half-size thumbnail, and shows the logo while the image loads and if
        // the load fails.
        Glide.with(context).load(currData.getFeaturedImage())
                .thumbnail(0.5f).error(R.drawable.logoasiangames).placeholder(R.drawable.logoasiangames)
                .into(holder.mThumb);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * These initializers run after the super call, so itemView is already set when
         * findViewById runs.
         */
        private TextView mName = (TextView)itemView.findViewById(R.id.tv_name);
        private ImageView mThumb = (ImageView) itemView.findViewById(R.id.thumb);
        private CardView cvItem = (CardView) itemView.findViewById(R.id.cvItem);

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position of the row as laid out, and the listener passes
            // it back to getSelectedItem.
            mListener.onClickAttraction(getLayoutPosition());
        }
    }
}
