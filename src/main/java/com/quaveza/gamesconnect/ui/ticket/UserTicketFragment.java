/*
 * Shows the logged-in user's tickets as a list with pull-to-refresh, and opens a detail screen for
 * a tapped ticket. onCreateView binds the views, sets the title and wires the adapter, then calls
 * loadFeed, which empties the adapter and starts fetchData with the spinner on. fetchData requests
 * the tickets by the user's email, appends each one, and hides the spinner on success, error or
 * failure. A swipe calls reload one second later, which resets the paging fields and fetches
 * again. A row tap hands the selected Ticket, as JSON, to TicketDetailFragment.
 */
package com.quaveza.gamesconnect.ui.ticket;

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
import com.quaveza.gamesconnect.model.Ticket;
import com.quaveza.gamesconnect.model.User;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTicketFragment extends Fragment implements UserTicketAdapter.TicketClickListener {

    RestManager restManager;
    UserTicketAdapter userTicketAdapter;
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
        // ButterKnife must bind before setupRv and loadFeed, which both need rv and
        // mSwipeRefreshLayout set.
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("My Ticket");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        restManager = new RestManager();
        // The fragment registers itself as the listener, so taps reach onClick at the end of this
        // class.
        userTicketAdapter = new UserTicketAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());


        setupRv();
        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Runnable is posted to the main thread's Handler and runs one second after
                // the swipe, while the spinner keeps showing.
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
        // The list gets a fresh recycled-view pool of its own.
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(userTicketAdapter);
    }

    private void loadFeed() {
        // Only the page number is reset here; reload also clears mIsLastPage and mIsLoading.
        mCurrentPage = 1;
        userTicketAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    private void reload() {
        // Emptying first means a refresh replaces the rows instead of adding them again.
        userTicketAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

                /*Reset important variables*/
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;

        fetchData();
    }

    private void fetchData() {
        User user = Utils.getLoggedUser(getActivity());
        // This request sends only the user's email, with no token.
        Call<List<Ticket>> responseCall = restManager.getBaseService().myTickets(user.getEmail());
        responseCall.enqueue(new Callback<List<Ticket>>() {
            @Override
            public void onResponse(Call<List<Ticket>> call, Response<List<Ticket>> response) {
                if (response.isSuccessful()) {
                    List<Ticket> userTicketList = response.body();

                    // Each addItem notifies a full change, so 4 tickets cause 4 rebinds.
                    for (int i = 0; i < userTicketList.size(); i++) {

                        userTicketAdapter.addItem(userTicketList.get(i));

                    }

                } else {
                    // On a non-2xx reply only the status code is logged and the list stays empty.
                    Log.e("ERROR", "Error: " + response.code());
                }

                // Runs after either branch, so the spinner also stops on an error status.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Ticket>> call, Throwable t) {
                // String.valueOf logs "null" when the throwable has no message.
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(int position) {
        Fragment fragment = new TicketDetailFragment();
        Bundle bundle = new Bundle();
        // The ticket travels as a Gson JSON string under the key "data", so TicketDetailFragment
        // has to read that key and parse it back.
        bundle.putString("data", new Gson().toJson(userTicketAdapter.getSelectedItem(position)));
        fragment.setArguments(bundle);
        // Replacing the content of frame_container and adding to the back stack lets Back return
        // here, which recreates this view and runs onCreateView and the fetch again.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }
}
