/*
 * Backs a RecyclerView with one pie chart per Result, showing how the votes for one question split
 * across its options. Results are added through reset and addItem. Each bind pairs the Result at a
 * position with the question at the same position in the Voting given to the constructor, so both
 * lists must be in the same order. Answer values are parsed as vote counts, and only positive
 * counts become slices. The chart is restyled and animated on every bind, and taps report the
 * row's layout position to the listener.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Answer;
import com.quaveza.gamesconnect.model.Result;
import com.quaveza.gamesconnect.model.Voting;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class VotingChartAdapter extends RecyclerView.Adapter<VotingChartAdapter.ViewHolder> {

    private List<Result> mLists = new ArrayList<>();
    private final VotingClickListener mListener;
    private Voting mVoting;

    public VotingChartAdapter(Voting voting, VotingClickListener listener) {
        this.mListener = listener;
        this.mVoting = voting;
    }

    public Result getSelectedItem(int position) {
        return mLists.get(position);
    }

    public void reset() {
        mLists.clear();
        notifyDataSetChanged();
    }

    public void addItem(Result item) {
        mLists.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_chart_answer, parent, false);

        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Result currData = mLists.get(position);
        // Throws if the voting has fewer questions than there are results, since both lists use
        // the same index.
        holder.tvQuestion.setText("QUESTION: "+(position + 1)+"\n"+mVoting.getQuestions().get(position).getText());

        ArrayList<PieEntry> entries = new ArrayList<>();
        List<Answer> answerList = currData.getAnswers();
        for(int i=0; i < answerList.size(); i++){
            // Values must be integer strings; parseInt throws otherwise and the bind fails.
            int val = Integer.parseInt(answerList.get(i).getValue());
            // Zero or negative counts are skipped, so such options get no slice and no legend
            // entry.
            if(val > 0) {
                entries.add(new PieEntry((float) val, answerList.get(i).getOption()));
            }
        }

        PieChart mChart = holder.chart;

        // Slices are shown as shares of the total: counts 3 and 1 display as 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setCenterText("RESULT");

        // The hole takes 58% of the radius and the translucent ring 61%, which leaves a thin ring
        // around the center text.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);


        // If building the data fails, the error is logged and setData is never reached, so the
        // chart keeps its previous data while the styling below still runs.
        try {
            PieDataSet dataSet = new PieDataSet(entries, "");

            dataSet.setDrawIcons(false);

            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);

            // add a lot of colors

            ArrayList<Integer> colors = new ArrayList<Integer>();

            // Material colors come first and pastel colors after, giving the slices a longer
            // palette.
            for (int c : ColorTemplate.MATERIAL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            mChart.setData(data);

            // undo all highlights
            mChart.highlightValues(null);

            mChart.invalidate();
        } catch(Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
        }

        // The animation runs on every bind, so a chart scrolled back into view animates again.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PieChart chart;
        private TextView tvQuestion;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            chart = (PieChart) itemView.findViewById(R.id.chart);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(getLayoutPosition());
        }

    }

    public interface VotingClickListener {
        void onClick(int position);
    }

}
