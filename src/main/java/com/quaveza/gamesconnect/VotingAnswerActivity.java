package com.quaveza.gamesconnect;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quaveza.gamesconnect.data.local.AnswerContract;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Question;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.model.Voting;
import com.quaveza.gamesconnect.ui.voting.AnswerFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer screen of a voting (JSON in the "data" extra): one AnswerFragment page per question.
 * The fragments store each pick through the answer provider as it is tapped; Submit sends this
 * user's stored picks for the voting and, once the API accepts them, records the voting as voted.
 */
public class VotingAnswerActivity extends AppCompatActivity {

    Voting voting;
    String votingId;
    List<Question> questionList;
    User user;
    RestManager restManager;
    ViewPager viewPager;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting_answer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = Utils.getLoggedUser(this);
        restManager = new RestManager();

        voting = new Gson().fromJson(getIntent().getStringExtra("data"), Voting.class);
        votingId = String.valueOf(voting.getId());
        questionList = voting.getQuestions();
        getSupportActionBar().setTitle(voting.getTitle());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new AnswerPagerAdapter(getSupportFragmentManager()));

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Collects this user's stored answers for the voting as
     * {"email": .., "answers": [{"question_id", "option_id", "value"}, ..]}. Returns an empty
     * array when nothing has been picked yet.
     */
    private JsonArray storedAnswers() {
        JsonArray answers = new JsonArray();
        String mSelection = "user_id=? AND voting_id=?";
        String[] mSelectionArgs = {user.getEmail(), votingId};
        Cursor cursor = getContentResolver().query(
                AnswerContract.AnswerEntry.CONTENT_URI,
                null,
                mSelection,
                mSelectionArgs,
                null
        );
        if (cursor == null) {
            return answers;
        }
        try {
            while (cursor.moveToNext()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("question_id", cursor.getString(cursor.getColumnIndex("question_id")));
                answer.addProperty("option_id", cursor.getString(cursor.getColumnIndex("option_id")));
                answer.addProperty("value", cursor.getString(cursor.getColumnIndex("value")));
                answers.add(answer);
            }
        } finally {
            cursor.close();
        }
        return answers;
    }

    private void submit() {
        JsonArray answers = storedAnswers();
        if (answers.size() == 0) {
            // Rows are written only when an option is tapped, so there is nothing to send yet.
            showMessage("Please choose your answer first");
            return;
        }

        JsonObject body = new JsonObject();
        body.addProperty("email", user.getEmail());
        body.add("answers", answers);

        // Disabled while the request runs, so a second tap does not send the votes twice.
        btnSubmit.setEnabled(false);
        Call<Void> responseCall = restManager.getAPIService().submitVoting("testCustomer", votingId, body);
        responseCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Utils.setVoted(VotingAnswerActivity.this, user.getEmail(), votingId);
                    Toast.makeText(VotingAnswerActivity.this, "Thank you, your vote has been sent", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    btnSubmit.setEnabled(true);
                    showMessage("Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                btnSubmit.setEnabled(true);
                Log.e("ERROR", String.valueOf(t.getMessage()));
                showMessage("Error: " + t.getMessage());
            }
        });
    }

    private void showMessage(String message) {
        Utils.openSnack(findViewById(R.id.coordinatorLayout), message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One AnswerFragment per question, with the question as JSON, the voting id and the
     * zero-based index.
     */
    private class AnswerPagerAdapter extends FragmentStatePagerAdapter {

        AnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("question", new Gson().toJson(questionList.get(position)));
            bundle.putString("voting_id", votingId);
            bundle.putInt("index", position);
            AnswerFragment fragment = new AnswerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return questionList.size();
        }
    }
}
