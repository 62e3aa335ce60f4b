/*
 * Backs the athlete grid by holding athletes in the order they are added and binding each one to a
 * cell with full name, country and image. A tapped cell's position is reported to the listener
 * given at construction. addItem and reset each refresh the whole list, and getSelectedItem reads
 * the same list that tapped positions refer to.
 */
package com.quaveza.gamesconnect.ui.team;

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
import com.quaveza.gamesconnect.model.Athlete;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

    /**
     * Binding, getItemCount and getSelectedItem all index this list, so it is changed only through
     * methods that notify the RecyclerView.
     */
    private List<Athlete> mLists = new ArrayList<>();
    private final PersonClickListener mListener;

    public PersonAdapter(PersonClickListener listener) {
        mListener = listener;
    }

    /**
     * An index outside 0..size-1, for example after reset, makes List.get throw
     * IndexOutOfBoundsException.
     */
    public Athlete getSelectedItem(int position){
        return mLists.get(position);
    }

    public void reset(){
        mLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Every add redraws the whole grid, so a page of six athletes triggers six refreshes.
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
                .inflate(R.layout.raw_person, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Athlete currData = mLists.get(position);

        // Given and family names are joined with one space; a null part appears as the text null.
        holder.mName.setText( currData.getPerson().getGivenName()+" "+currData.getPerson().getFamilyName() );

        Context context = holder.thumb.getContext();
        // Glide shows a tenth-size thumbnail first, and the avatar placeholder while loading and
        // when the load fails.
        Glide.with(context)
                .load(currData.getPerson().getImage())
                .thumbnail(0.1F)
                .error(R.drawable.avatarplaceholder)
                .placeholder(R.drawable.avatarplaceholder)
                .into(holder.thumb);

        // The country is shown bare, without the "Country: " prefix the row layout uses.
        holder.mCountry.setText(  currData.getPerson().getCountry() );
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mName = itemView.findViewById(R.id.tv_name);
        private TextView mCountry = itemView.findViewById(R.id.tv_country);
        /**
         * The image view id here is R.id.image, not R.id.thumb as in the row layout, because it
         * comes from raw_person.
         */
        private ImageView thumb = itemView.findViewById(R.id.image);
        private TextView mPrize;
        private TextView mRank;

        public ViewHolder(@NonNull View itemLayoutView) {
            super(itemLayoutView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is passed to the fragment, which reads the athlete back through
            // getSelectedItem.
            mListener.onClick(getLayoutPosition());
        }
    }

    public interface PersonClickListener {
        public void onClick(int position);
    }
}
