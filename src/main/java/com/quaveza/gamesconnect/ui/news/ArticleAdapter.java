/*
 * Feeds a RecyclerView with News items held in an internal list, inflating raw_article cards and
 * filling them with title, date, author and a Glide-loaded image. Callers fill it through reset
 * and addItem. A tap reports the card's position to the ArticleClickListener, which can read the
 * item back with getSelectedItem. A direction string given at construction can switch every card
 * to a compact horizontal style.
 */
package com.quaveza.gamesconnect.ui.news;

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
import com.quaveza.gamesconnect.model.News;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    /**
     * This list is the adapter's only data store; getItemCount, onBindViewHolder and
     * getSelectedItem all index into it.
     */
    private List<News> mLists = new ArrayList<>();
    private final ArticleClickListener mListener;

    public interface ArticleClickListener{
        void onClick(int position);
    }

    /**
     * Only the exact value horizontal changes the layout; any other string, like the default,
     * keeps the card as inflated.
     */
    private String mDirection = "vertical";

    public ArticleAdapter(ArticleClickListener listener){
        this.mListener = listener;
    }

    public ArticleAdapter(ArticleClickListener listener, String direction){
        this.mListener = listener;
        this.mDirection = direction;
    }

    public News getSelectedItem(int position){
        return mLists.get(position);
    }

    public void reset(){
        mLists.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Each call sends a full data-set change, so adding n items one at a time sends n such
     * notifications.
     */
    public void addItem(News item){
        mLists.add(item);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_article,parent,false);
        ViewHolder viewHolder = new ViewHolder(row);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        News currData = mLists.get(position);
        holder.mName.setText(currData.getTitle());

        // A null date or author leaves that TextView as it was rather than setting empty text.
        if(currData.getDate() != null) {

            holder.mSub.setText(currData.getDate());
        }

        if(currData.getAuthor() != null) {
            holder.mCreator.setText(currData.getAuthor());
        }

        // These sizes are raw pixels: the card becomes 350 px wide and the thumbnail 180 px tall,
        // while the title is set to 14 sp and the date and author are hidden.
        if(mDirection.equals("horizontal")) {
            ViewGroup.LayoutParams params = holder.cvItem.getLayoutParams();
            params.width = 350;
            holder.cvItem.setLayoutParams(params);

            holder.mCreator.setVisibility(View.GONE);
            holder.mSub.setVisibility(View.GONE);
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            params = holder.mThumb.getLayoutParams();
            params.height = 180;
            holder.mThumb.setLayoutParams(params);
        }

        Context context = holder.mThumb.getContext();

        // thumbnail(0.3f) first shows a copy at 30% of the full size; the logo drawable is shown
        // while loading and again if the load fails.
        Glide.with(context)
                .load(currData.getImage())
                .thumbnail(0.3f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(holder.mThumb);

    }



    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView mName, mSub;
        private ImageView mThumb;
        private TextView mCreator;
        private CardView cvItem;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mSub = (TextView) itemView.findViewById(R.id.tv_sub);
            mThumb = (ImageView) itemView.findViewById(R.id.thumb);
            mCreator = (TextView) itemView.findViewById(R.id.tv_creator);
            cvItem = (CardView) itemView.findViewById(R.id.cvItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current position in the layout, which the listener
            // passes back to getSelectedItem.
            mListener.onClick(getLayoutPosition());
        }
    }
}
