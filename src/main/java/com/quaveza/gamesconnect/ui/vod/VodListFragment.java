/*
 * Pages through the VOD items of one tag, PER_PAGE at a time, appending each page to the adapter.
 * loadFeed fetches page 1, and the scroll listener asks for the next page once the last row is
 * visible and no request is pending. Each successful page moves mCurrentPage on and sets
 * mIsLastPage when it comes back short. A pull-to-refresh cancels the pending call through mCall
 * and restarts at page 1. Taps play the item in the YouTube standalone player.
 */
package com.quaveza.gamesconnect.ui.vod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Vod;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VodListFragment extends Fragment implements VodAdapter.VodClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;


    LinearLayoutManager mLayoutManager;

    VodAdapter vodAdapter;
    RestManager restManager;
    /**
     * Read from the "tag" argument, which VodWatchFragment's pager sets, and sent with every page
     * request.
     */
    String tag;

    /**
     * Page number for the next request, starting at 1; it only advances after a successful answer.
     */
    private int mCurrentPage = 1;
    /**
     * While true, scrolling asks for no page.
     */
    private boolean mIsLoading = false;
    /**
     * Set once a page returns fewer than PER_PAGE items; scrolling then stops paging until reload
     * clears it.
     */
    private boolean mIsLastPage = false;
    /**
     * Newest request, held so reload can cancel it. loadFeed sets it before the refresh listener
     * exists, so reload never finds it null.
     */
    private Call<List<Vod>> mCall;

    /**
     * Items per page and the bar for a short last page.
     */
    private int PER_PAGE = 5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_vod_list, container, false);
        ButterKnife.bind(this, root);
        tag = getArguments().getString("tag");
        Log.e("tag",tag);
        restManager = new RestManager();
        vodAdapter = new VodAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        setupRv();
        loadFeed();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                            }
                        }, 1000);
                    }
                }
        );

        return root;
    }


    private void setupRv() {
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(vodAdapter);
    }


    private void loadFeed() {
        // The listener is attached here, so loadFeed runs once per view.
        rv.addOnScrollListener(mRecyclerViewOnScrollListener);
        mCurrentPage=1;
        vodAdapter.reset();


        mSwipeRefreshLayout.setRefreshing(true);
        fetchData(true);
    }


    /**
     * Drops a request still pending and resets all paging state so that page 1 is fetched again;
     * scrolling resumes paging once it arrives.
     */
    private void reload() {
        // The cancelled call ends in onFailure, which returns at once, so it cannot clear the
        // flags set for the new request.
        mCall.cancel();
        vodAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage=1;
        mIsLastPage = false;
        // Marked as loading so scrolling does not ask for page 1 a second time.
        mIsLoading=true;
        fetchData(true);


    }


    private void fetchData(Boolean refresh) {
        Log.e("TAG - PAGE",String.valueOf(mCurrentPage));
        // Asks for PER_PAGE items of page mCurrentPage filtered by tag.
        Call<List<Vod>> responseCall = restManager.getAPIService().vods("Basic YOUR_CREDENTIALS","testCustomer",PER_PAGE,mCurrentPage,tag);
        mCall = responseCall;
        responseCall.enqueue(new Callback<List<Vod>>() {
            @Override
            public void onResponse(Call<List<Vod>> call, Response<List<Vod>> response) {
                // An error status has no body: as on a failure, the same page is asked again.
                if (!response.isSuccessful()) {
                    mIsLoading=false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // Every call here passes true, so each successful page clears the loading flag and
                // advances the page.
                if(refresh){
                    mIsLoading=false;
                    mCurrentPage++;
                }

                List<Vod> vodList = response.body();
                // The items are appended after those already shown, in the order the server gave.
                for (int i = 0; i < vodList.size(); i++) {
                    vodAdapter.addItem(vodList.get(i));
                }

                mSwipeRefreshLayout.setRefreshing(false);



                if(refresh){
                    // Example: page 1 returns 5 items, so the next page is 2 and more pages
                    // remain. Page 2 returns 3, so the next page is 3 and paging stops.
                    mIsLastPage =     vodList.size() < PER_PAGE;
                    Log.e("TAG","LAST=>"+ vodList.size()+"<" +PER_PAGE);
                }
            }

            @Override
            public void onFailure(Call<List<Vod>> call, Throwable t) {
                // A call cancelled by reload leaves mIsLoading as reload set it.
                if (call.isCanceled()) return;
                mIsLoading=false;
                Log.e("ERROR", String.valueOf(t.getMessage()));
                // The page number is unchanged, so the next scroll to the end asks for the same
                // page again.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    public void onClick(int position) {
        // Same playback as VodFragment: from the start, autoplay on, lightbox off.
        Vod vod = vodAdapter.getSelectedItem(position);
        String id = Utils.getYoutubeId(vod.getCdnUrl());
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", id, 0, true, false);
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

            // Rows on screen plus the first visible index reach the total once the last row shows.
            int visibleItemCount = mLayoutManager.getChildCount();
            int totalItemCount = mLayoutManager.getItemCount();
            int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
            if (!mIsLoading && !mIsLastPage) {
                Log.e("TAG", "IN");
                Log.e("TAG", visibleItemCount + " + " + pastVisiblesItems + " => " + totalItemCount);

                // Example: 5 items with 3 shown from index 2 gives 3 + 2 = 5 ≥ 5, so a page is
                // fetched. An empty list gives 0 + -1 < 0, so none is.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // Block further page requests until this one completes
                    mIsLoading = true;
                    // The spinner shows while the next page loads.
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        }
    };

}
