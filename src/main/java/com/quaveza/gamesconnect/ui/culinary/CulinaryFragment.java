/*
 * Shows a list of culinary items fetched from the REST service, refreshed by a swipe gesture, and
 * opens a detail screen for a tapped item. onCreateView builds the adapter and layout manager,
 * wires the RecyclerView and runs loadFeed, which clears the list and calls fetchData. A swipe
 * waits one second and runs reload, which also resets the paging flags. fetchData enqueues one
 * request and, on success, appends every returned item and stops the refresh spinner; a tapped
 * item goes to CulinaryDetailActivity as JSON.
 */
package com.quaveza.gamesconnect.ui.culinary;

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
import com.quaveza.gamesconnect.model.Culinary;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CulinaryFragment extends Fragment implements CulinaryAdapter.CulinaryClickListener{

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    //Declare services
    RestManager restManager;
    CulinaryAdapter culinaryAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Paging state shared by fetchData and the scroll listener: mIsLoading blocks a second request
     * while one is pending, and mIsLastPage stops further loads once a response is shorter than
     * PER_PAGE, e.g. 3 items against 5 marks the last page.
     */
    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        // Binding must happen before setupRv and loadFeed touch the bound views, and the casts
        // below require the host activity to be MainActivity.
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Culinary");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        //Initialize Services
        restManager = new RestManager();
        culinaryAdapter = new CulinaryAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        //Setup Recycler
        setupRv();
        loadFeed();
        //Create new listener for swipe refresh
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Delays the reload by 1000 ms on the main thread; the spinner shown by
                        // the gesture stays up until a fetchData callback turns it off.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                            }
                        },1000); //freeze for 1 sec
                    }
                }
        );

        return root;
    }

    private void setupRv() {
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(culinaryAdapter);
    }

    private void loadFeed() {
        mCurrentPage = 1;
        culinaryAdapter.reset();
        // The spinner is turned on here and turned off in every callback path of fetchData:
        // success, error response or network failure.
        mSwipeRefreshLayout.setRefreshing(true);

        //run load data async
        fetchData(true);
    }

    private void reload() {
        culinaryAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;

        //run load data async
        fetchData(true);
    }

    private void fetchData(final Boolean refresh){
        //Load more data
        Call<List<Culinary>> responseCall = restManager.getBaseService().getCulinary();
        //Block load to avoid weird result
        mIsLoading = true;
        // Retrofit delivers these callbacks on the main thread, so the flags and the adapter are
        // only changed there; mIsLoading is set just before so a scroll during the request cannot
        // start another one.
        responseCall.enqueue(new Callback<List<Culinary>>() {
            @Override
            public void onResponse(Call<List<Culinary>> call, Response<List<Culinary>> response) {
                if (response.isSuccessful()) {

                    // Only when refresh is true does a success clear the loading flag, advance the
                    // page counter and recompute mIsLastPage.
                    if (refresh) {
                        mIsLoading = false;
                        mCurrentPage++;
                    }

                    List<Culinary> culinaryList = response.body();

                    // Each addItem call notifies the adapter, so a response of n items triggers n
                    // full rebinds.
                    for (int i = 0; i < culinaryList.size(); i++) {
                        //Load to list
                        culinaryAdapter.addItem(culinaryList.get(i));
                    }

                    //Remove refreshing
                    mSwipeRefreshLayout.setRefreshing(false);
                    //Defining last page
                    if (refresh)
                        mIsLastPage = culinaryList.size() < PER_PAGE;
                } else {
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<Culinary>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClickCulinary(int position) {
        Intent intent = new Intent(getActivity(), CulinaryDetailActivity.class);
        // The item is serialized with Gson so it fits in the Intent as a string under the "data"
        // key.
        intent.putExtra("data", new Gson().toJson(culinaryAdapter.getSelectedItem(position)));
        startActivity(intent);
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
                // Fires once the last item is on screen: e.g. 3 visible children starting at
                // position 2 of 5 items gives 3 + 2 = 5, which reaches 5 and starts a fetch.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        }
    };
}
