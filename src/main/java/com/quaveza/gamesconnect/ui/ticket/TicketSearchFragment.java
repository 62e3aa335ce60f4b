/*
 * Implements the event search screen, where a collapsible panel holds a sport spinner filled from
 * programTags. The search button needs a chosen category; it collapses the panel and reloads the
 * list from searchEvent. On the first draw a pre-draw listener measures the panel, hides it,
 * builds the expand animator and calls toggleBar, which slides it open. toggleBar checks the
 * panel's visibility to choose between expanding and collapsing. It also shows the search menu
 * item only while the panel is collapsed. Tapping an event opens TicketOrderFragment with that
 * event serialized to JSON.
 */
package com.quaveza.gamesconnect.ui.ticket;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Tag;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketSearchFragment extends Fragment implements TicketAdapter.EventClickListener {

    @BindView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_top) LinearLayout llTop;
    @BindView(R.id.spinner) Spinner spinner;
    @BindView(R.id.llProgressBar) LinearLayout llProgressBar;

    TicketAdapter ticketAdapter;
    RestManager restManager;
    RestManager restManager2;
    LinearLayoutManager mLayoutManager;
    ArrayAdapter<String> sportAdapter;

    /**
     * reload resets these to page 1, not last page, not loading.
     */
    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;
    private Calendar calendar;
    private String dateFormat = "MMM dd, yyyy";
    private SimpleDateFormat sdf;
    private String currDate;
    private ArrayList<String> tagList = new ArrayList<>();
    private Menu mainMenu;
    ValueAnimator mAnimator;
    /**
     * Null until the spinner reports a selection; it is used as the search query and as the
     * subtitle while the panel is collapsed.
     */
    private String category;
    int finalHeight = 0;
    private DatePickerDialog.OnDateSetListener datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View root = inflater.inflate(R.layout.fragment_ticket_search, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Search Ticket");
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(null);

        finalHeight = mSearchLayout.getHeight();

        // The panel's natural height is known only after layout, so measuring waits for the first
        // pre-draw.
        mSearchLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this block run once rather than on every draw.
                mSearchLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                mSearchLayout.setVisibility(View.GONE);

                // Zero-size UNSPECIFIED specs let the panel measure its content height with no
                // limit from the parent.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mSearchLayout.measure(widthSpec, heightSpec);

                // Kept in a field because expand reuses this 0-to-full animator, while collapse
                // builds its own.
                mAnimator = slideAnimator(0, mSearchLayout.getMeasuredHeight());
                // The panel was just set to GONE, so this call expands it and hides the search
                // menu item.
                toggleBar();
                return true;
            }
        });

        llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBar();
            }
        });

        // Two clients are used: restManager for the tag list and restManager2 for event search.
        restManager = new RestManager();
        restManager2 = new RestManager();
        ticketAdapter = new TicketAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        setupRv();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before reloading; reload itself turns the refresh indicator on and
                // fetchData turns it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reload();
                    }
                }, 1000);
            }
        });

        loadSport();

        // formatDate uses this formatter to turn calendar into currDate in the "MMM dd, yyyy"
        // pattern.
        sdf = new SimpleDateFormat(dateFormat);
        calendar = Calendar.getInstance();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the displayed tag name, which is the text sent to searchEvent.
                category = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return root;
    }

    @OnClick(R.id.btn_search)
    public void onClickSearch() {
        // Blocks searching until a sport has been selected and shows a snackbar instead.
        if (category == null)  {
            Utils.openSnack(llTop, "Please choose sport category");
        } else {
            // Collapses the panel before reloading, which also puts the category in the subtitle.
            toggleBar();
            reload();
        }
    }

    private void formatDate() {
        currDate = sdf.format(calendar.getTime());
    }

    private void loadSport() {
        final Call<List<Tag>> responseCall = restManager.getAPIService().programTags("testCustomer", 0,0);
        responseCall.enqueue(new Callback<List<Tag>>() {
            @Override
            public void onResponse(Call<List<Tag>> call, Response<List<Tag>> response) {
                // The response may arrive after the fragment has detached, when getActivity could
                // no longer back the adapter.
                if (!isAdded()) return;
                if (!response.isSuccessful()) {
                    Log.e("ERROR", ""+response.code());
                    return;
                }
                List<Tag> tagItems = response.body();
                // Replaces the names from any earlier load with each returned tag's name, in
                // response order.
                if (tagList.size() > 0)  tagList.clear();
                for (int i = 0; i < tagItems.size(); i++) {
                    tagList.add(tagItems.get(i).getName());
                }

                if (tagList != null) {
                    sportAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, tagList);
                    // Closed and drop-down views use different platform row layouts.
                    sportAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                    spinner.setAdapter(sportAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Tag>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onClick(int position) {
        Fragment fragment = new TicketOrderFragment();
        Bundle bundle = new Bundle();
        // TicketOrderFragment parses this JSON in its onCreateView.
        bundle.putString("TICKET_DATA", new Gson().toJson(ticketAdapter.getSelectedItem(position)));
        fragment.setArguments(bundle);
        // Added to the back stack, so Back returns to this list.
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    private void setupRv() {
        rv.setHasFixedSize(true);
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(ticketAdapter);
    }

    /**
     * Order matters: the list is cleared and the indicator shown before the request, so the
     * results replace the old items.
     */
    private void reload() {
        ticketAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;
        fetchData();
    }

    private void fetchData() {
        Log.e("TAG - PAGE", String.valueOf(mCurrentPage));
        // The query carries only the category; every returned event is appended.
        Call<List<Event>> responseCall = restManager2.getBaseService().searchEvent(category);
        Log.e("error", "" + responseCall.request().url());
        responseCall.enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                // On a non-2xx code or a failure the list stays empty after reset; the indicator
                // is stopped in all three paths.
                if (response.isSuccessful()) {
                    List<Event> eventList = response.body();
                    for (int i = 0; i < eventList.size(); i++) {
                        ticketAdapter.addItem(eventList.get(i));
                    }
                } else {
                    Log.e("ERROR", ""+response.code());
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Event>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Visibility GONE means collapsed, so this expands and hides the search action; otherwise it
     * collapses, shows the action and puts the category in the subtitle.
     */
    private void toggleBar() {
        if (mSearchLayout.getVisibility() == View.GONE) {
            expand();
            toggleMenu(R.id.action_search, false);
            ((MainActivity)getActivity()).getSupportActionBar().setTitle("Search Ticket");
            ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(null);
        } else {
            collapse();
            toggleMenu(R.id.action_search, true);
            ((MainActivity)getActivity()).getSupportActionBar().setTitle("Search Ticket");
            ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(category);
        }
    }

    /**
     * Needs mAnimator from the pre-draw listener; the panel is made visible first so the growing
     * height is drawn.
     */
    private void expand() {
      mSearchLayout.setVisibility(View.VISIBLE);
      mAnimator.start();
    }

    /**
     * Uses a local height and animator that shadow the fields, animating from the current height
     * to 0.
     */
    private void collapse() {
        int finalHeight = mSearchLayout.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting GONE at the end is what lets toggleBar treat the panel as collapsed next
                // time.
                mSearchLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

    /**
     * Each frame writes the animated value into the panel's layout height, so the panel resizes as
     * it animates.
     */
    private ValueAnimator slideAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mSearchLayout.getLayoutParams();
                layoutParams.height = value;
                mSearchLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * mainMenu is null until onCreateOptionsMenu runs, so any toggleBar call made earlier skips
     * the menu update.
     */
    private void toggleMenu(Integer menuId, Boolean show) {
        if (mainMenu != null) {
            mainMenu.findItem(menuId).setVisible(show);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_search_ticket, menu);
        mainMenu = menu;
        // The search action starts hidden because the panel is expanded at first.
        toggleMenu(R.id.action_search, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // Handle item selection
        switch (item.getItemId()) {
            // The search action reopens the panel and marks the item handled.
            case R.id.action_search:
                toggleBar();
                toggleMenu(R.id.action_search, false);
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }
}
