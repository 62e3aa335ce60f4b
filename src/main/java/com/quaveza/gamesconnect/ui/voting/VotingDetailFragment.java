/*
 * Shows one voting's title, description and per-question result charts, with a button that opens
 * VotingAnswerActivity for the same voting. The voting arrives as JSON under "data" in the
 * arguments. onCreateView fills in the header; it and onResume both fetch results, decide whether
 * the notice stays and choose between the start button and the already-voted text. Results come
 * back asynchronously through Retrofit and are loaded into a VotingChartAdapter, and the
 * RecyclerView is attached to that adapter after each response. Scrolling past the title moves it
 * into the action bar.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.VotingAnswerActivity;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Result;
import com.quaveza.gamesconnect.model.ResultResponse;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.model.Voting;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VotingDetailFragment extends Fragment implements VotingChartAdapter.VotingClickListener {

    Voting voting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_voted)
    TextView tvVoted;
    String dataJson;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.nestedScroll)
    NestedScrollView scroller;

    LinearLayoutManager mLayoutManager;
    RestManager restManager;
    VotingChartAdapter votingChartAdapter;

    @OnClick(R.id.btn_start)
    public void onClickStart() {
        Intent intent = new Intent(getActivity(), VotingAnswerActivity.class);
        // The raw JSON is passed on unchanged, so the answer screen parses the same voting.
        intent.putExtra("data", dataJson);
        startActivity(intent);
    }

    public VotingDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voting_detail, container, false);

        // Binding comes first because every view field used below comes from it; the action bar
        // then starts without a title, which the scroll listener fills in.
        ButterKnife.bind(this, root);

        ((MainActivity)getActivity()).getSupportActionBar().setTitle(null);
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(null);

        // Without arguments, voting stays null and the header is left blank.
        if (getArguments() != null) {
            dataJson = getArguments().getString("data");
            voting = new Gson().fromJson(dataJson, Voting.class);
        }
        restManager = new RestManager();
        // The adapter takes its question texts from this voting and is built even when voting is
        // null.
        votingChartAdapter = new VotingChartAdapter(voting, this);
        mLayoutManager = new LinearLayoutManager(getActivity());


        if(voting != null){
            tvTitle.setText(voting.getTitle());
            tvDescription.setText(voting.getDescription());

            // getType must be non-null here; for example, type "survey" labels the button START
            // SURVEY.
            btnStart.setText("START "+voting.getType().toUpperCase());
            fetchData();
            checkValidity();

            setupVoted();
        }


        if (scroller != null) {
            scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, final int oldScrollY) {
                    // The threshold is the title's height plus 64 pixels: with a 100 px title, the
                    // title moves into the action bar once scrollY passes 164.
                    long height = tvTitle.getHeight() + 64;

                    if (scrollY > height) {
                        ((MainActivity)getActivity()).getSupportActionBar().setTitle(voting.getTitle());
                    } else {
                        ((MainActivity)getActivity()).getSupportActionBar().setTitle(null);
                    }
                }
            });
        }

        return root;
    }

    /**
     * The notice stays only while the voting has remaining time and its status is ACTIVE; this
     * method only ever hides it.
     */
    private void checkValidity() {
        boolean isValid = !TextUtils.isEmpty(remaining()) &&
                voting.getStatus().equals("ACTIVE")?true:false;
        if(!isValid) {
            tvNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Formats validTo into the pattern, parses it back and returns Utils.getDifference from now
     * until that time; on a parse error the end date passed on is null.
     */
    private String remaining() {
        String dateFormat = "dd/M/yyyy HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date1 = new Date();
        Date date2 = null;
        try{
            date2 = simpleDateFormat.parse(Utils.getDate(voting.getValidTo(), dateFormat));
        } catch(ParseException e) {
            e.printStackTrace();
        }
        String remaining = Utils.getDifference(date1, date2, true);
        return remaining;
    }

    /**
     * If the user has already voted, the start button is hidden and the voted text shown;
     * otherwise the button shows only while remaining() is non-empty. Any exception in these
     * checks pops this fragment off the back stack.
     */
    private void setupVoted(){
        try {
            if (isVoted()) {
                btnStart.setVisibility(View.GONE);
                tvVoted.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(remaining())) {
                    btnStart.setVisibility(View.VISIBLE);
                } else {
                    btnStart.setVisibility(View.GONE);
                }
                tvVoted.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The voted state comes from Utils.checkVoted, using the logged-in user's email and this
     * voting's id.
     */
    private boolean isVoted() {
        User user = Utils.getLoggedUser(getActivity());
        return Utils.checkVoted(getActivity(), user.getEmail(), voting.getId());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated on every resume, so the results and the voted state reflect answers given in
        // VotingAnswerActivity once the user returns.
        fetchData();

        checkValidity();

        setupVoted();


    }

    private void setupRv() {
        rv.setHasFixedSize(true);
        // A new view pool on each call replaces the one that held row views for the previous data.
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        // setupRv runs after every response, so this check keeps a single divider instead of
        // stacking one per fetch.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        rv.setAdapter(votingChartAdapter);
    }

    private void fetchData() {
        // The request runs asynchronously, and Retrofit delivers callbacks on the main thread, so
        // the adapter and views can be changed directly in them.
        final Call<ResultResponse> responseCall = restManager.getAPIService().votingAnswer("testCustomer", voting.getId());
        responseCall.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // Responses that arrive after the fragment is detached are dropped, since its
                // activity and views can no longer be used.
                if (!isAdded()) return;
                ResultResponse resultResponse = response.body();
                if (resultResponse == null) {
                    // As on failures, the error is only logged and the shown charts stay.
                    Log.e("ERROR", "Error: " + response.code());
                    return;
                }
                List<Result> resultList = resultResponse.getResults();

                // Cleared before adding, so a repeated fetch replaces the charts instead of
                // appending to them.
                votingChartAdapter.reset();

                for(int i=0; i < resultList.size(); i++) {
                    votingChartAdapter.addItem(resultList.get(i));
                }

                setupRv();
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onClick(int position) {

    }
}
