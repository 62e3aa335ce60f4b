/*
 * Shows every VOD item in one list and plays a tapped item in the YouTube standalone player.
 * onCreateView builds the adapter with this fragment as its listener, attaches it through setupRv
 * and starts the first load. loadFeed and a pull-to-refresh each empty the adapter, show the
 * spinner and call fetchData. fetchData loads the whole list in one request, appends each item and
 * stops the spinner. onClick takes the tapped item's video id from its CDN URL.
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

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Tag;
import com.quaveza.gamesconnect.model.Vod;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VodFragment extends Fragment implements VodAdapter.VodClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;


    LinearLayoutManager mLayoutManager;

    VodAdapter vodAdapter;
    List<Tag> tagList;
    /**
     * Created in onCreateView before the first fetch needs it.
     */
    RestManager restManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_vod, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Video on Demand");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        restManager = new RestManager();
        // This fragment receives row taps through onClick.
        vodAdapter = new VodAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        setupRv();
        loadFeed();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The reload starts 1000 ms after the pull; the pull itself already shows
                        // the spinner.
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
        // Item changes do not alter the list's own size, so it is not remeasured on each addItem.
        rv.setHasFixedSize(true);
        // This list gets its own pool of spare rows instead of sharing one.
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(vodAdapter);
    }


    private void loadFeed() {
        // The list is emptied before the request, so after a failure it stays empty rather than
        // showing old items.
        vodAdapter.reset();


        mSwipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    private void reload() {
        vodAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);

        fetchData();


    }


    private void fetchData() {
        // No paging here: a single request returns the whole list.
        Call<List<Vod>> responseCall = restManager.getBaseService().getVod();
        responseCall.enqueue(new Callback<List<Vod>>() {
            @Override
            public void onResponse(Call<List<Vod>> call, Response<List<Vod>> response) {

                List<Vod> vodList = response.body();
                // The loop also checks for a null body, which an error status gives; nothing is
                // added then, but the spinner still stops.
                for (int i = 0; vodList != null && i < vodList.size(); i++) {
                    vodAdapter.addItem(vodList.get(i));
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Vod>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
                // The spinner is stopped on failure too, so a later pull can start again.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    public void onClick(int position) {
        Vod vod = vodAdapter.getSelectedItem(position);
        String id = Utils.getYoutubeId(vod.getCdnUrl());
        // Playback starts at 0 ms, with autoplay on and lightbox mode off.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", id, 0, true, false);
        startActivity(intent);
    }
}
