/*
 * Shows a paged list of athletes fetched from a remote API, either as a staggered grid through
 * PersonAdapter or as a linear list through AthleteAdapter, and keeps that choice in shared
 * preferences. fetchData requests pages of PER_PAGE athletes. The first page comes from loadFeed
 * or from a pull-to-refresh reload, and later pages come from the scroll listener once the end of
 * the list is visible. mCurrentPage, mIsLoading and mIsLastPage are shared between the scroll
 * listener and the response callbacks, and lastCall lets only the newest request update them.
 * Tapping an item opens AthleteActivity with the athlete serialized as JSON.
 */
package com.quaveza.gamesconnect.ui.team;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.AthleteActivity;
import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Athlete;
import com.quaveza.gamesconnect.model.Tag;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AthleteFragment extends Fragment implements AthleteAdapter.AthleteClickListener, PersonAdapter.PersonClickListener{

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    RestManager restManager;
    PersonAdapter personAdapter;
    AthleteAdapter athleteAdapter;
    StaggeredGridLayoutManager mGridLayoutManager;
    LinearLayoutManager mLayoutManager;
    private int pastVisibleItems;

    /**
     * The 1-based page number sent with each request. It is raised before a scroll fetch and
     * stepped back when that page comes back empty-bodied or fails.
     */
    private int mCurrentPage = 1;
    /**
     * Set when a scroll fetch starts and cleared when its answer arrives, so only one
     * scroll-triggered page is in flight at a time.
     */
    private boolean mIsLoading = false;
    /**
     * Once set by a short page, it blocks further scroll fetches until reload clears it.
     */
    private boolean mIsLastPage = false;
    private int PER_PAGE = 6;

    private SharedPreferences sharedPreferences;

    private Menu mainMenu;
    /**
     * True selects the grid with PersonAdapter and false the linear list with AthleteAdapter. It
     * is read from the athlete_layout preference, which defaults to true.
     */
    private boolean grid = true;
    /**
     * The span count of the staggered grid, fixed when the view is created: 2 in portrait and 3 in
     * landscape.
     */
    private int COLUMN_COUNT = 2;

    String tag;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_athlete, container, false);
        ButterKnife.bind(this,root);

        ( (MainActivity) getActivity() ).getSupportActionBar().setTitle("Athlete");
        ( (MainActivity) getActivity() ).getSupportActionBar().setSubtitle(null);

        sharedPreferences = getActivity().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        grid = sharedPreferences.getBoolean("athlete_layout", true);

        // Orientation is read here, before the grid layout manager is built, because the span
        // count is passed to its constructor.
        if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            COLUMN_COUNT = 3;

        restManager = new RestManager();

        personAdapter = new PersonAdapter(this);
        // Both adapters and both layout managers are created up front, so a layout switch only
        // swaps them in setupRv.
        mGridLayoutManager = new StaggeredGridLayoutManager(COLUMN_COUNT, LinearLayoutManager.VERTICAL);

        athleteAdapter = new AthleteAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        setupRv();
        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reload runs on the main-thread handler one second after the pull, with the
                // spinner already showing.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() { reload(); }
                }, 1000);

            }
        });
        return root;
    }

    private void setupRv(){
        rv.setHasFixedSize(true);
        // A fresh pool on each setup keeps no cached holders from the adapter used before.
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        if(grid) {
            rv.setLayoutManager(mGridLayoutManager);
            rv.setAdapter(personAdapter);
        }else{
            rv.setLayoutManager(mLayoutManager);
            rv.setAdapter(athleteAdapter);
        }
    }
    private void loadFeed(){
        // Removing before adding means repeated calls, one per layout switch, leave exactly one
        // scroll listener registered.
        rv.removeOnScrollListener(mRecyclerViewOnScrollListener);
        rv.addOnScrollListener(mRecyclerViewOnScrollListener);
        mCurrentPage = 1;
        resetData();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData(true);
    }
    private void resetData(){
        if(grid)
            personAdapter.reset();
        else
            athleteAdapter.reset();
    }
    /**
     * Unlike loadFeed, reload also clears mIsLastPage and mIsLoading, so paging can resume after
     * the last page was reached.
     */
    private void reload(){
        resetData();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;
        fetchData(true);
    }

    private Call<List<Athlete>> lastCall;

    /**
     * Requests page mCurrentPage of PER_PAGE athletes. Only the answer to the latest request
     * counts, so a page asked for before a reload or a layout switch is dropped.
     */
    private void fetchData(Boolean refresh){
        // Storing the call in lastCall makes it the only one whose callbacks are acted on. For
        // example, if a reload starts while page 3 is in flight, page 3's response finds call !=
        // lastCall and is ignored.
        Call<List<Athlete>> responseCall = lastCall = restManager.getAPIService().athletes("Basic YOUR_BASE64_CREDENTIALS", "testCustomer", PER_PAGE, mCurrentPage);
        responseCall.enqueue(new Callback<List<Athlete>>() {
            @Override
            public void onResponse(Call<List<Athlete>> call, Response<List<Athlete>> response) {
                if (call != lastCall) return;
                if(refresh)
                    mIsLoading = false;

                List<Athlete> athleteList = response.body();

                // error responses carry no body; the page is asked for again on the next scroll
                if(athleteList == null) {
                    // If page 3 has no body, the page drops to 2 and the next scroll to the end
                    // raises it back to 3. Page 1 is never stepped below 1.
                    if (mCurrentPage > 1) mCurrentPage -= 1;
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // Items go to the adapter that matches grid at the time of the response. A layout
                // switch issues a new request, so the lastCall check keeps an older page from
                // landing in the new adapter.
                if(grid){
                    for (int i = 0; i < athleteList.size(); i++) {
                        personAdapter.addItem(athleteList.get(i));
                    }
                }else{
                    for (int i = 0; i < athleteList.size(); i++) {
                        athleteAdapter.addItem(athleteList.get(i));
                    }
                }

                mSwipeRefreshLayout.setRefreshing(false);

                // a short page means there is nothing more to load
                if(refresh)
                    mIsLastPage = athleteList.size() < PER_PAGE;
            }
            @Override
            public void onFailure(Call<List<Athlete>> call, Throwable t) {
                if (call != lastCall) return;
                // Clearing the loading flag and stepping the page back lets a later scroll to the
                // end ask for the same page again.
                Log.e("ERROR", String.valueOf(t.getMessage()));
                if (mCurrentPage > 1) mCurrentPage -= 1;
                mIsLoading = false;
                mSwipeRefreshLayout.setRefreshing( false );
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

            // true once the end of the list is visible
            boolean passed;
            // The grid reads the first visible position of span 0 only. For example, 6 visible
            // children, a first visible position of 4 and 10 items give 6 + 4 >= 10, so the end
            // counts as reached.
            if(grid) {
                int visibleItemCount = mGridLayoutManager.getChildCount();
                int totalItemCount = mGridLayoutManager.getItemCount();
                int firstVisibleItemPosition = mGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                passed = (visibleItemCount + firstVisibleItemPosition) >= totalItemCount;
            }else{
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                passed = (visibleItemCount + pastVisiblesItems) >= totalItemCount;
            }

            // All three conditions guard the fetch: nothing already loading, the last page not yet
            // reached, and the list end in view.
            if (!mIsLoading && !mIsLastPage && passed) {
                mSwipeRefreshLayout.setRefreshing( true );
                mIsLoading = true;
                mCurrentPage += 1;
                fetchData(true);
            }
        }
    };

    @Override
    public void onClick(int position) {
        // The adapter is chosen by the current layout, because the position came from that
        // adapter's click listener.
        Intent intent = new Intent( getActivity(), AthleteActivity.class );
        if(grid)
            intent.putExtra("data", new Gson().toJson(personAdapter.getSelectedItem(position)));
        else
            intent.putExtra("data", new Gson().toJson(athleteAdapter.getSelectedItem(position)));
        startActivity(intent);
    }

    private boolean hasTag(List<Tag> tags, String tagName){
        for(int i=0; i<tags.size(); i++)
            if( tagName.equals(tags.get(i).getName()) )
                return true;
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The button for the layout already in use is hidden, so the menu offers only the switch
        // to the other layout.
        inflater.inflate(R.menu.menu_athlete_list, menu );
        mainMenu = menu;
        if(grid)
            hideMenu(R.id.action_grid);
        else
            hideMenu(R.id.action_linear);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case swaps which button is visible before changing the layout, keeping the menu in
        // step with the grid flag.
        switch (item.getItemId()){
            case R.id.action_grid:
                showMenu(R.id.action_linear);
                hideMenu(R.id.action_grid);
                updateLayout(true);
                break;
            case R.id.action_linear:
                hideMenu(R.id.action_linear);
                showMenu(R.id.action_grid);
                updateLayout(false);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void hideMenu(Integer menuId) {
        mainMenu.findItem(menuId).setVisible(false);
    }

    private void showMenu(Integer menuId) {
        mainMenu.findItem(menuId).setVisible(true);
    }

    /**
     * The choice is saved with apply before switching, so the next onCreateView reads it. The
     * parameter shadows the field, hence the this.grid assignment.
     */
    private void updateLayout(boolean grid){
        sharedPreferences.edit().putBoolean("athlete_layout", grid).apply();
        this.grid = grid;
        mCurrentPage = 1;
        resetData();
        setupRv();
        loadFeed();
    }
}
