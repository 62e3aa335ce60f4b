/*
 * Backs a RecyclerView of voting cards, one per Voting in mLists, which callers fill through reset
 * and addItem. Each bind fills in the title, an optional description, the question count, the type
 * and an end label whose text and color depend on the voting's validTo time and its status. A tap
 * on a card reports its layout position to the VotingClickListener, and getSelectedItem maps that
 * position back to its Voting.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.content.Context;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Voting;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VotingAdapter extends RecyclerView.Adapter<VotingAdapter.ViewHolder> {

    private List<Voting> mLists = new ArrayList<Voting>();
    private final VotingClickListener mListener;
    private Voting voting;

    public VotingAdapter(VotingClickListener listener) {
        this.mListener = listener;
    }

    public Voting getSelectedItem(int position) {
        return mLists.get(position);
    }

    /**
     * reset and addItem each signal a full data change, so adding n items one by one sends n
     * change notifications.
     */
    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    public void addItem(Voting item) {
        mLists.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_voting, parent, false);

        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Voting currData = mLists.get(position);

        Context context = holder.mEnd.getContext();

        // validTo is formatted by Utils.getDate into this pattern and parsed back, and
        // Utils.getDifference then gives the remaining text from now until that time.
        String dateFormat = "dd/M/yyyy HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        try{
            Date date1 = new Date();
            Date date2 = simpleDateFormat.parse(Utils.getDate(currData.getValidTo(), dateFormat));
            String remaining = Utils.getDifference(date1, date2, true);
            // There are three outcomes. An empty difference shows Closed on red. A non-empty one
            // with a status other than ACTIVE shows the status on gray. Otherwise the remaining
            // text shows on the accent color.
            if (!TextUtils.isEmpty(remaining)) {
                if (!currData.getStatus().equals("ACTIVE")) {
                    holder.mEnd.setBackgroundColor(Color.GRAY);
                    holder.mEnd.setText(currData.getStatus());
                } else {
                    holder.mEnd.setText(remaining);
                    holder.mEnd.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
            } else {
                holder.mEnd.setBackgroundColor(Color.RED);
                holder.mEnd.setText("Closed");
            }

        } catch(ParseException e) {
            // A parse error is only printed: the end label keeps whatever it showed before, and
            // the rest of the row is still filled.
            e.printStackTrace();
        }

        holder.mTitle.setText(currData.getTitle());
        // Description and question count use GONE when empty, so the card closes up instead of
        // leaving blank lines.
        if (!TextUtils.isEmpty(currData.getDescription())) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(currData.getDescription());
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }



        if (currData.getQuestions().size() > 0) {
            holder.mQuestion.setVisibility(View.VISIBLE);
            int count = currData.getQuestions().size();

            // For example, three questions read "3 Questions".
            String questionText = count + " Questions";
            holder.mQuestion.setText(questionText);
        } else {
            holder.mQuestion.setVisibility(View.GONE);
        }

        if(currData.getType() != null) {
            holder.mCategory.setText(currData.getType());
        } else {
            // Set explicitly because a recycled holder would otherwise still show the previous
            // voting's type.
            holder.mCategory.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle;
        private TextView mDescription;
        private TextView mQuestion;
        private TextView mEnd;
        private TextView mCategory;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            mEnd = (TextView) itemView.findViewById(R.id.tv_end);
            mCategory = (TextView) itemView.findViewById(R.id.tv_category);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the row's position as currently laid out and is used as the
            // index into mLists.
            mListener.onClick(getLayoutPosition());
        }

    }

    public interface VotingClickListener {
        void onClick(int position);
    }
}
