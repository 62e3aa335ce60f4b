/*
 * Shows attractions from the remote service in a pull-to-refresh list and opens a detail screen
 * for a tapped one. onCreateView binds the views, builds the service and a vertical adapter,
 * attaches them and calls loadFeed. A swipe calls reload after one second. Both paths clear the
 * adapter and call fetchData, which marks a load as in progress. When the reply arrives, fetchData
 * adds every attraction, advances the page and records whether the reply held less than a full
 * page.
 */
package com.quaveza.gamesconnect.ui.attraction;

import android.content.Intent;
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
import com.quaveza.gamesconnect.model.Attraction;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row taps arrive from AttractionAdapter through onClickAttraction.
 */
public class AttractionFragment extends Fragment implements AttractionAdapter.AttractionClickListener{
    RestManager restManager;
    LinearLayoutManager mLayoutManager;
    AttractionAdapter attractionAdapter;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bind below needs this layout to hold the rv, swipe and llProgressBar ids.
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Attraction");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        restManager = new RestManager();
        // The one-argument constructor keeps the vertical row layout.
        attractionAdapter = new AttractionAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        setupRv();
        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler runs on the main thread, so reload fires there one second after the
                // swipe.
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
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(attractionAdapter);
    }

    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();


            if (!mIsLoading && !mIsLastPage) {
                Log.e("TAG", "IN");
                Log.e("TAG", visibleItemCount+" + "+pastVisiblesItems+" => "+totalItemCount);
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        }
    };

    /**
     * Runs for the first load, when the flags still hold their starting values, so only the page,
     * the list and the spinner are reset.
     */
    private void loadFeed() {
        mCurrentPage = 1;
        attractionAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData(true);
    }

    /**
     * Runs on a swipe refresh and puts the page back to 1. It also clears both flags so paging
     * starts over.
     */
    private void reload() {
        attractionAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;
        fetchData(true);
    }

    private void fetchData(final Boolean refresh) {
        Call<List<Attraction>> responseCall = restManager.getBaseService().getAttraction();
        // This is set before the request is queued, so it reads true while the reply is pending.
        // The callback clears it on a failure, on an error status, and on a success when refresh
        // is true.
        mIsLoading = true;
        responseCall.enqueue(new Callback<List<Attraction>>() {
            @Override
            public void onResponse(Call<List<Attraction>> call, Response<List<Attraction>> response) {
                if(response.isSuccessful()){
                    // Only a refresh call advances the page and clears the loading flag; the first
                    // successful load takes mCurrentPage from 1 to 2.
                    if (refresh) {
                        mIsLoading = false;
                        mCurrentPage = mCurrentPage + 1;
                    }
                    List<Attraction> attractionList = response.body();
                    for (int i = 0; i < attractionList.size(); i++){
                        attractionAdapter.addItem(attractionList.get(i));
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (refresh) {
                        // With PER_PAGE at 5, a reply of 3 attractions marks the last page, while
                        // a reply of 5 or more leaves the flag false.
                        mIsLastPage = attractionList.size() < PER_PAGE;
                    }
                }else{
                    // An error status clears the loading flag and the spinner with no message, and
                    // the list stays as it was before the call.
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Attraction>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClickAttraction(int position) {
        Intent intent = new Intent(getActivity(), AttractionDetailActivity.class);
        // The tapped attraction goes into the intent as JSON in the data extra.
        intent.putExtra("data",new Gson().toJson(attractionAdapter.getSelectedItem(position)));
        startActivity(intent);
    }
}
