/*
 * Shows news articles in a vertical RecyclerView backed by ArticleAdapter, with pull-to-refresh.
 * onCreateView wires the adapter in setupRv and starts the first fetch through loadFeed, and a
 * swipe calls reload after one second. Both paths clear the adapter and call fetchData, whose
 * callback appends every returned article and updates mCurrentPage, mIsLoading and mIsLastPage.
 * Tapping an article serialises it to JSON and opens NewsActivity with it.
 */
package com.quaveza.gamesconnect.ui.news;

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
import com.quaveza.gamesconnect.model.News;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment implements ArticleAdapter.ArticleClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;

    ArticleAdapter articleAdapter;

    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    LinearLayoutManager mLayoutManager;
    RestManager restManager;

    /**
     * This paging state is shared by loadFeed, reload and the fetch callbacks; mCurrentPage starts
     * at 1 and moves forward only after a successful fetch.
     */
    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    /**
     * Page size used to detect the last page: a response shorter than this sets mIsLastPage.
     */
    private int PER_PAGE = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("News");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        restManager = new RestManager();
        articleAdapter = new ArticleAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        setupRv();

        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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
        rv.setAdapter(articleAdapter);
    }

    private void loadFeed() {
        // Unlike reload, this only rewinds the page counter and leaves mIsLastPage and mIsLoading
        // as they are.
        mCurrentPage = 1;

        articleAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);


        fetchData(true);
    }

    /**
     * Full reset: empties the list, rewinds to page 1 and clears both flags, so an earlier
     * last-page or in-flight state does not carry over.
     */
    private void reload() {
        articleAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;

        fetchData(true);
    }

    private void fetchData(final Boolean refresh) {

        Log.e("TAG - PAGE", String.valueOf(mCurrentPage));

        Call<List<News>> responseCall = restManager.getBaseService().getNews();

        // Set before enqueue so the flag is already true while the request is in flight.
        mIsLoading = true;

        responseCall.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {

                if(response.isSuccessful()) {

                    // After a successful refresh fetch the page counter moves on, e.g. from 1 to
                    // 2.
                    if(refresh) {
                        mIsLoading = false;
                        mCurrentPage += 1;
                    }

                    List<News> articleList  = response.body();


                    // Items are appended in response order after whatever the adapter already
                    // holds; the reset done beforehand is what makes a refresh replace the list.
                    for(int i = 0; i < articleList.size(); i++) {
                        articleAdapter.addItem(articleList.get(i));
                    }
                    mSwipeRefreshLayout.setRefreshing(false);

                    if(refresh) {
                        // With PER_PAGE at 5, a response of 3 articles sets mIsLastPage true,
                        // while 5 or more leaves it false.
                        mIsLastPage = (articleList.size() < PER_PAGE);
                    }
                } else {
                    // On a non-2xx response nothing is added and the page counter stays where it
                    // was.
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                Log.e("ERROR",String.valueOf(t.getMessage()));
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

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

            if(!mIsLoading && !mIsLastPage) {
                Log.e("TAG","IN");
                Log.e("TAG", visibleItemCount + " + " + pastVisiblesItems + " => " + totalItemCount);
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        }
    };

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        // Gson serialises the whole News object to a JSON string under the extra key data, so
        // NewsActivity receives a copy rather than a reference.
        intent.putExtra("data", new Gson().toJson(articleAdapter.getSelectedItem(position)));
        startActivity(intent);
    }
}
