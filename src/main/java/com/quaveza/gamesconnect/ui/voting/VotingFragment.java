/*
 * Shows a paged list of votings in a RecyclerView, fetching PER_PAGE items per request from the
 * REST service and appending them to the adapter. The first load, pull-to-refresh and scrolling to
 * the end of the list all go through fetchData. fetchData shares mCurrentPage, mIsLoading and
 * mIsLastPage with the scroll listener. Tapping an item shows a snackbar for the NOT_STARTED and
 * DISABLED statuses, and otherwise opens a detail fragment with the voting serialized as JSON.
 */
package com.quaveza.gamesconnect.ui.voting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.quaveza.gamesconnect.model.Voting;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VotingFragment extends Fragment implements VotingAdapter.VotingClickListener {

    @BindView(R.id.rv) RecyclerView rv;
    @BindView(R.id.llProgressBar) LinearLayout llProgressBar;
    @BindView(R.id.swipe) SwipeRefreshLayout mSwipeRefreshLayout;

    RestManager restManager;
    VotingAdapter votingAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Page number sent with the next request; every response advances it by one, so requests go to
     * page 1, then 2, and so on.
     */
    private int mCurrentPage = 1;//is starts at 1

    /**
     * True while a request is in flight, so the scroll listener doesn't start a second one.
     */
    private boolean mIsLoading = false;
    /**
     * Once true, scrolling fetches nothing more until reload clears it.
     */
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_voting, container, false);
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Voting");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        restManager = new RestManager();
        votingAdapter = new VotingAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        // The adapter and layout manager must exist before setupRv attaches them and before
        // loadFeed resets the adapter.
        setupRv();

        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the pull gesture, posted through a Handler on
                // the thread that runs onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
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
        rv.setAdapter(votingAdapter);
    }

    private void loadFeed() {
        // The scroll listener is added only here, once per view creation; reload does not add it
        // again.
        rv.addOnScrollListener(mRecyclerViewOnScrollListener);

        mCurrentPage = 1;

        votingAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData(true);
    }

    /**
     * Unlike loadFeed, this also clears both flags, so paging can resume after the last page was
     * reached.
     */
    private void reload() {
        votingAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;
        fetchData(true);
    }

    // Fetch data. Pagination. Refresh - pull to refresh
    private void fetchData(final Boolean refresh) {
        Log.e("TAG - PAGE", String.valueOf(mCurrentPage));
        mIsLoading = true;
        // Asks for PER_PAGE items of mCurrentPage; for example, page 2 with PER_PAGE 5 asks for
        // the sixth to tenth items.
        Call<List<Voting>> responseCall = restManager.getAPIService().votings("testCustomer", true, PER_PAGE, mCurrentPage);
        responseCall.enqueue(new Callback<List<Voting>>() {
            @Override
            public void onResponse(Call<List<Voting>> call, Response<List<Voting>> response) {
                // Every call in this class passes true, so each response clears the loading flag
                // and moves on to the next page.
                if(refresh) {
                    mIsLoading = false;
                    mCurrentPage++;
                }
                List<Voting> votingList = response.body();
                // A missing body stops the spinner but leaves mIsLastPage unchanged, and the page
                // counter has already been advanced above.
                if (votingList == null) {
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                for(int i = 0; i < votingList.size(); i++){
                    votingAdapter.addItem(votingList.get(i));
                }

                mSwipeRefreshLayout.setRefreshing(false);

                // A page shorter than PER_PAGE is the last one
                if(refresh) mIsLastPage = votingList.size() < PER_PAGE;
            }

            @Override
            public void onFailure(Call<List<Voting>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                // The page counter is not advanced here, so the next scroll to the end requests
                // the same page again.
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(int position) {
        Voting voting = votingAdapter.getSelectedItem(position);
        // Only these two statuses are blocked; any other status opens the detail view.
        if (voting.getStatus().equals("NOT_STARTED")) {
            Utils.openSnack(((MainActivity) getActivity()).findViewById(R.id.coordinatorLayout), "Voting not started");
        }  else if (voting.getStatus().equals("DISABLED")) {
            Utils.openSnack(((MainActivity) getActivity()).findViewById(R.id.coordinatorLayout), "We're sorry. Voting disabled for this time");
        } else {
            VotingDetailFragment fragment = new VotingDetailFragment();
            Bundle bundle = new Bundle();
            // The detail fragment receives the voting as a JSON string under the key "data".
            bundle.putString("data", new Gson().toJson(votingAdapter.getSelectedItem(position)));
            fragment.setArguments(bundle);

            // Adding the transaction to the back stack lets Back return to this list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
        }
    }

    // Pagination Scroll Listener
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener
            = new RecyclerView.OnScrollListener() {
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

            // Both flags gate the request, so no fetch starts while one is pending or after the
            // last page.
            if (!mIsLoading && !mIsLastPage) {
                Log.e("TAG", "IN");
                Log.e("TAG", visibleItemCount + " + " + pastVisiblesItems + " => " + totalItemCount);
                // This is true once the last visible position reaches the item count; for example,
                // 3 visible items starting at position 2, with 5 items in total, gives 5 >= 5 and
                // loads the next page.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    fetchData(true);
                }
            }
        }
    };


}
