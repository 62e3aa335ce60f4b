/*
 * Loads the schedule's per-day timelines from the remote service and shows them as swipeable tabs.
 * onCreateView finds the views, creates a RestManager and calls fetchData, which shows the
 * progress bar and enqueues the request. The callback then either fills timelineList and calls
 * setupTabs, or puts an error in tvEmpty. The pager adapter reads timelineList by position, so
 * that list is the state the callback and the adapter share, and it must be filled before the
 * adapter is set.
 */
package com.quaveza.gamesconnect.ui.schedule;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Timeline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The schedule: one tab per day (timeline), each page an EventListFragment that lists that day's
 * events from the "timeline" argument.
 */
public class EventFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progress;
    TextView tvEmpty;

    RestManager restManager;
    /**
     * Cleared and refilled on each successful response; getCount, getItem and getPageTitle read it
     * directly rather than from a copy.
     */
    private final List<Timeline> timelineList = new ArrayList<>();

    public EventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_event, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Schedule");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // Views are found before fetchData runs, because fetchData changes progress and tvEmpty at
        // once.
        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        progress = (ProgressBar) root.findViewById(R.id.progress);
        tvEmpty = (TextView) root.findViewById(R.id.tv_empty);

        // A new RestManager and a new request on every view creation, so coming back to this
        // screen loads the timeline again.
        restManager = new RestManager();
        fetchData();
        return root;
    }

    private void fetchData() {
        progress.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        Call<List<Timeline>> responseCall = restManager.getBaseService().getTimeline();
        responseCall.enqueue(new Callback<List<Timeline>>() {
            @Override
            public void onResponse(Call<List<Timeline>> call, Response<List<Timeline>> response) {
                // The view may be gone if the user left before the answer came.
                if (!isAdded() || getView() == null) {
                    return;
                }
                // Hidden on both branches, so the spinner stops whether or not the call succeeded.
                progress.setVisibility(View.GONE);
                // A non-2xx status or a null body shows the status code instead, for example
                // "Error: 404".
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first means the list holds only the latest response and never
                    // appends to an earlier one.
                    timelineList.clear();
                    timelineList.addAll(response.body());
                    setupTabs();
                } else {
                    showEmpty("Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Timeline>> call, Throwable t) {
                // Logged before the isAdded check, so failures are recorded even after the user
                // has left; String.valueOf turns a null message into the text "null".
                Log.e("ERROR", String.valueOf(t.getMessage()));
                if (!isAdded() || getView() == null) {
                    return;
                }
                progress.setVisibility(View.GONE);
                showEmpty("Error: " + t.getMessage());
            }
        });
    }

    private void setupTabs() {
        // A successful but empty list leaves the pager without an adapter and shows a message
        // instead.
        if (timelineList.isEmpty()) {
            showEmpty("No schedule yet");
            return;
        }
        // Child fragment manager: the day pages belong to this fragment, not to the activity.
        viewPager.setAdapter(new TimelinePagerAdapter(getChildFragmentManager()));
        // Tabs are built from the adapter's count and page titles, so the adapter must be set
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showEmpty(String message) {
        tvEmpty.setText(message);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * One EventListFragment per timeline, given the timeline as JSON; the tab shows its label.
     */
    private class TimelinePagerAdapter extends FragmentStatePagerAdapter {

        TimelinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Each page gets its own day serialized to JSON under "timeline"; position 2, for
            // example, gets the third element of timelineList.
            bundle.putString("timeline", new Gson().toJson(timelineList.get(position)));
            EventListFragment fragment = new EventListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return timelineList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return timelineList.get(position).getTitle();
        }
    }
}
