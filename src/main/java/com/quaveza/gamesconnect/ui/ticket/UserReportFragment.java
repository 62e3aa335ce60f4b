/*
 * Shows the logged-in user's reports as a vertical list with pull-to-refresh. onCreateView binds
 * the views, sets the action bar title, and builds the REST client, adapter and layout manager. It
 * then wires the list and calls loadFeed, which clears the adapter, shows the spinner and calls
 * fetchData. fetchData asks the service for the user's reports, appends each one to the adapter
 * and hides the spinner on every outcome. A swipe schedules reload one second later, which resets
 * the adapter and the paging fields before fetching again.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Report;
import com.quaveza.gamesconnect.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserReportFragment extends Fragment implements UserReportAdapter.ReportClickListener   {

    RestManager restManager;
    UserReportAdapter userReportAdapter;
    LinearLayoutManager mLayoutManager;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    @BindView(R.id.rv)
    RecyclerView rv;

    /*PAGINATION*/
    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_ticket, container, false);
        // Binding must come before setupRv and loadFeed, because both use rv and
        // mSwipeRefreshLayout, which stay null until ButterKnife fills them.
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("My Report");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        restManager = new RestManager();
        // The fragment passes itself as the listener, so row taps come back to onClick below.
        userReportAdapter = new UserReportAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());


        // setupRv runs first so the adapter is attached to the list before any item arrives.
        setupRv();
        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is made on the main thread inside onRefresh, so reload runs there
                // one second after the swipe, with the swipe spinner still showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                }, 1000);
            }
        });



        return root;
    }

    private void setupRv() {
        rv.setHasFixedSize(true);
        // The list gets its own pool of recycled rows instead of sharing one with other lists.
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(userReportAdapter);
    }

    private void loadFeed() {
        // Unlike reload, this resets only the page number and leaves mIsLastPage and mIsLoading as
        // they are.
        mCurrentPage = 1;
        userReportAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    private void reload() {
        // The adapter is emptied before fetching, so a refresh replaces the rows rather than
        // appending a second copy.
        userReportAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

                /*Reset important variables*/
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;

        fetchData();
    }

    private void fetchData() {
        User user = Utils.getLoggedUser(getActivity());
        // The API token goes in as "Bearer " followed by the token, together with the user's id.
        Call<List<Report>> responseCall = restManager.getBaseService().getMyReport("Bearer "+user.getApiToken(),user.getId());
        responseCall.enqueue(new Callback<List<Report>>() {
            @Override
            public void onResponse(Call<List<Report>> call, Response<List<Report>> response) {
                if (response.isSuccessful()) {
                    List<Report> userReportList = response.body();

                    // Each addItem notifies a full data change, so a reply with 3 reports rebinds
                    // the list 3 times.
                    for (int i = 0; i < userReportList.size(); i++) {

                        userReportAdapter.addItem(userReportList.get(i));

                    }

                } else {
                    // On a non-2xx status only the code is logged, and the list stays empty after
                    // the reset.
                    Log.e("ERROR", "Error: " + response.code());
                }

                // The spinner is cleared after both branches, so an error reply also stops it.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Report>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(int position) {

    }
}
