/*
 * Backs the linear list of athletes by holding them in the order they are added and binding each
 * one to a row with full name, country, career prize money, ranking and a thumbnail image. Taps
 * are reported as adapter positions to the listener given at construction. Callers fill the
 * adapter one athlete at a time with addItem and empty it with reset, and both redraw the whole
 * list. Positions passed to the listener index the same list that getSelectedItem reads.
 */
package com.quaveza.gamesconnect.ui.team;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Athlete;

import java.util.ArrayList;
import java.util.List;

public class AthleteAdapter extends RecyclerView.Adapter<AthleteAdapter.ViewHolder> {

    /**
     * Binding, getItemCount and getSelectedItem all index this list, so it is changed only through
     * methods that notify the RecyclerView.
     */
    private List<Athlete> mLists = new ArrayList<>();
    private final AthleteClickListener mListener;

    public AthleteAdapter(AthleteClickListener listener) {
        mListener = listener;
    }

    /**
     * The position comes from the click callback; an index outside 0..size-1, for example after
     * reset, makes List.get throw IndexOutOfBoundsException.
     */
    public Athlete getSelectedItem(int position){
        return mLists.get(position);
    }

    public void reset(){
        mLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Every add triggers a full refresh, so a page of six athletes redraws the list six times.
     * Duplicates are kept.
     */
    public void addItem(Athlete p){
        mLists.add(p);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_athlete, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Athlete currData = mLists.get(position);


        // Given and family names are joined with one space; a null part appears as the text null
        // through string concatenation.
        holder.mName.setText( currData.getPerson().getGivenName()+" "+currData.getPerson().getFamilyName() );

        // TextUtils.isEmpty covers both null and empty, and either case shows a dash.
        if(!TextUtils.isEmpty(currData.getCareerPrizeMoney()))
            holder.mPrize.setText(  currData.getCareerPrizeMoney() );
        else
            holder.mPrize.setText( "-" );

        // A null ranking shows "Rank: -" rather than "Rank: null".
        if( currData.getCurrentRanking() != null )
            holder.mRank.setText(  "Rank: "+ currData.getCurrentRanking() );
        else
            holder.mRank.setText(  "Rank: -" );

        Context context = holder.thumb.getContext();
        // Glide shows a tenth-size thumbnail first, and the avatar placeholder while loading and
        // when the load fails.
        Glide.with(context)
                .load(currData.getPerson().getImage())
                .thumbnail(0.1F)
                .error(R.drawable.avatarplaceholder)
                .placeholder(R.drawable.avatarplaceholder)
                .into(holder.thumb);

        holder.mCountry.setText(  "Country: "+ currData.getPerson().getCountry() );

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName = itemView.findViewById(R.id.tv_name);
        private TextView mCountry = itemView.findViewById(R.id.tv_country);
        private TextView mPrize = itemView.findViewById(R.id.tv_prize);
        private TextView mRank = itemView.findViewById(R.id.tv_rank);
        private ImageView thumb = itemView.findViewById(R.id.thumb);

        public ViewHolder(@NonNull View itemLayoutView) {
            super(itemLayoutView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is what the fragment hands back to getSelectedItem to find the
            // tapped athlete.
            mListener.onClick(getLayoutPosition());
        }
    }

    public interface AthleteClickListener{
        public void onClick(int position);
    }
}
