/*
 * Shows one question of a voting as a single-choice list of radio rows and stores the user's pick
 * through a content provider. onCreateView reads the question JSON, the voting id and the index
 * from the arguments and builds the list of option ids. It then looks up any stored answer for
 * this user and question, so that answer's row starts checked. Clicking a row updates
 * selectedPosition, redraws the list and writes the answer through insertDb, which inserts a new
 * row or updates the existing one. Both the lookup and the write find the stored row by the user's
 * email and the question id.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.local.AnswerContract;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Option;
import com.quaveza.gamesconnect.model.Question;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.model.Voting;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends Fragment {

    /**
     * optionList and values share indices: values[i] is the parsed id of optionList[i], and
     * selectedPosition indexes both lists.
     */
    List<Option> optionList;
    final List<Integer> values = new ArrayList<>();
    /**
     * Index of the checked row; it starts at 0, so the first option shows as checked when no
     * answer is stored, even though nothing is saved until a click.
     */
    int selectedPosition = 0;
    Question question;
    User user;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_question_no)
    TextView tvQuestionNo;
    RestManager restManager;
    String votingId;
    Voting voting;

    public AnswerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_answer, container, false);

        ButterKnife.bind(this, root);
        user = Utils.getLoggedUser(getActivity());
        restManager = new RestManager();

        // The arguments must hold the question as JSON under "question", plus "voting_id" and a
        // zero-based "index", so index 0 is labeled Question 1.
        question = new Gson().fromJson(getArguments().getString("question"), Question.class);
        votingId = getArguments().getString("voting_id");
        int position = getArguments().getInt("index");
        tvQuestion.setText(question.getText());
        tvQuestionNo.setText("Question " + (position + 1) + ":");

        optionList = question.getOptions();
        // Emptied first, since a recreated view runs this again on the same instance.
        values.clear();
        for (int i = 0; i < optionList.size(); i++) {
            // Option ids must be numeric strings; a non-numeric id makes parseInt throw and the
            // view is not built.
            values.add(Integer.parseInt(optionList.get(i).getId()));
        }

        // Runs before the adapter is created, so the stored answer's row is already in
        // selectedPosition on the first bind.
        boolean current = setCurrentAnswer();
        if (current) {
            ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(getActivity(), R.layout.raw_answer_radio, R.id.textview1, values) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;

                    if (v == null) {

                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = inflater.inflate(R.layout.raw_answer_radio, null);
                    }

                    RadioButton r = (RadioButton) v.findViewById(R.id.radiobutton);
                    // Set on every bind, since a recycled row still shows its old option.
                    r.setText(optionList.get(position).getText());
                    r.setChecked(position == selectedPosition);
                    // The tag carries this row's position to the click listener, which reads it
                    // back from the clicked view.
                    r.setTag(position);
                    r.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPosition = (int) v.getTag();
                            Log.e("TAG", "" + String.valueOf(values.get(selectedPosition)));
                            // Rebinding every row unchecks the previously chosen radio, which
                            // keeps the list single-choice.
                            notifyDataSetChanged();
                            // Each click writes at once, so there is no separate save step.
                            insertDb();
                        }
                    });

                    return v;
                }

            };
            listView.setAdapter(adapter);
        }

        return root;

    }

    /**
     * Saves the current selection. It queries for an existing row for this user and question. When
     * there is none, it inserts the user, voting, question, option id and option text. Otherwise
     * it updates only the option id and text on the matching rows.
     */
    private void insertDb() {


        String questionId = question.getId();
        Integer optionId = values.get(selectedPosition);
        String optionValue = optionList.get(selectedPosition).getText();

        Cursor cursor = currentData();
        if (cursor.getCount() == 0) {

            ContentValues cv = new ContentValues();
            cv.put("user_id", user.getEmail());
            cv.put("voting_id", votingId);
            cv.put("question_id", questionId);
            cv.put("option_id", optionId);
            cv.put("value", optionValue);
            getActivity().getContentResolver().insert(AnswerContract.AnswerEntry.CONTENT_URI, cv);

        } else {
            //ROW IS FOUND, TIME TO UPDATE IT

            // Values of columns to search based on

            String mSelection = "user_id=? AND question_id=?";
            String[] mSelectionArgs = {user.getEmail(), questionId};

            // New values for the answer columns
            ContentValues cv = new ContentValues();
            cv.put("option_id", optionId);
            cv.put("value", optionValue);

            getActivity().getContentResolver().update(
                    AnswerContract.AnswerEntry.CONTENT_URI,
                    cv,
                    mSelection,
                    mSelectionArgs
            );
        }
        cursor.close();
    }

    /**
     * Restores selectedPosition from the option_id of the first matching row and leaves it
     * unchanged when there is no row; it returns true in both cases.
     */
    private boolean setCurrentAnswer() {
        Cursor cursor = currentData();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String value = cursor.getString(cursor.getColumnIndex("option_id"));
            int option = Integer.parseInt(value);
            selectedPosition = fetchPosition(option);
            Log.e("TAG-pos", ""+selectedPosition);
            Log.e("TAG-VAL", value);
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the index in values of the last entry equal to option, or 0 if none match. With
     * values [11, 12, 13], option 13 gives 2 and option 99 gives 0, which checks the first row.
     */
    private int fetchPosition(int option) {
        int pos = 0;
        for(int i=0; i < values.size(); i++){
            if(values.get(i) == option){
                pos = i;
            }
        }
        return pos;
    }

    private Cursor currentData(){
        // Looks up the stored answer of this user for the current question

        String mSelection = "user_id=? AND question_id=?";
        String[] mSelectionArgs = {user.getEmail(), question.getId()};

        Log.e("TAG", new Gson().toJson(mSelectionArgs));

        // All columns are returned; callers read option_id or only the row count, and each caller
        // closes the cursor itself.
        Cursor cursor = getActivity().getContentResolver().query(
                AnswerContract.AnswerEntry.CONTENT_URI,
                null,                       // the columns to select
                mSelection,                          // the column to select on
                mSelectionArgs,                      // the value to compare to
                null                           // the sort order
        );

        return cursor;
    }
}
