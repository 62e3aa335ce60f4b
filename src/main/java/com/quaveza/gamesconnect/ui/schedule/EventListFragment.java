/*
 * Shows one Timeline's events in a vertical list. The timeline arrives as a JSON string under the
 * "timeline" argument. onCreateView parses it, attaches the adapter and layout manager, then
 * clears the adapter and copies every event into it.
 */
package com.quaveza.gamesconnect.ui.schedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Timeline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventListFragment extends Fragment implements EventAdapter.EventClickListener {

    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;
    @BindView(R.id.rv)
    RecyclerView rv;

    EventAdapter eventAdapter;
    RestManager restManager;

    LinearLayoutManager mLayoutManager;

    private int mCurrentPage = 1;

    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;

    private Timeline timeline;
    private List<Event> eventList = new ArrayList<>();

    public EventListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_event_list, container, false);

        ButterKnife.bind(this, root);

        restManager = new RestManager();
        eventAdapter = new EventAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        // Without arguments the RecyclerView gets no adapter and the list stays empty. With
        // arguments, setupRv runs before loadFeed, so the adapter is attached before any items
        // arrive.
        if (getArguments() != null) {
            timeline = new Gson().fromJson(getArguments().getString("timeline"), Timeline.class);
            // The timeline JSON must carry an events list, since fetchData reads its size
            // directly.
            eventList = timeline.getEvents();
            setupRv();
            loadFeed();
        }

        return root;
    }


    private void setupRv() {
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(eventAdapter);
    }

    private void loadFeed() {
        // Clearing first means a repeated load replaces the rows instead of adding the same events
        // again.
        eventAdapter.reset();
        fetchData();
    }
    private void fetchData() {
        for (int i=0; eventList.size()>i; i++) {
            eventAdapter.addItem(eventList.get(i));
        }
        // Each addItem already notifies the adapter, so this call refreshes once more after the
        // last item.
        eventAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(int position) {

    }
}
