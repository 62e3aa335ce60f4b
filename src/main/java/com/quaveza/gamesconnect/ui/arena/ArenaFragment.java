/*
 * Shows arenas from the remote service in a pull-to-refresh list and shows the details of a tapped
 * arena. onCreateView binds the views, builds the service, adapter and layout manager, attaches
 * them in setupRv, and then calls loadFeed. A swipe calls reload after one second. Both paths
 * clear the adapter, turn the spinner on and call fetchData, whose callback adds the returned
 * arenas. A tap arrives from the adapter in onClick, which opens a bottom sheet on API 23 and up
 * and an alert dialog below that.
 */
package com.quaveza.gamesconnect.ui.arena;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Arena;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArenaFragment extends Fragment implements ArenaAdapter.ArenaClickListener{
    /**
     * These views are set by ButterKnife.bind in onCreateView and are null until it runs.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;

    LinearLayoutManager mLayoutManager;
    ArenaAdapter arenaAdapter;
    RestManager restManager;


    private int mCurrentPage = 1;
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int PER_PAGE = 5;

    private BottomSheetBehavior mBottomSheetBehavior1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bind below needs this layout to hold the rv, swipe and llProgressBar ids.
        View root = inflater.inflate(R.layout.fragment_venue, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Arena");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        restManager = new RestManager();
        arenaAdapter = new ArenaAdapter(this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        // setupRv uses the layout manager and adapter built just above, so those lines must come
        // first.
        setupRv();
        loadFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so reload runs there one second after
                // the swipe and may touch the views.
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
        rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rv.setLayoutManager(mLayoutManager);
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rv.setAdapter(arenaAdapter);
    }

    /**
     * Runs for the first load, when the loading and last-page flags still hold their starting
     * values, so only the page, the list and the spinner are reset.
     */
    private void loadFeed() {
        mCurrentPage = 1;
        arenaAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        fetchData();
    }

    /**
     * Runs on a swipe and clears the list before fetching, so the reply replaces the old rows
     * instead of adding to them. It also puts every paging field back to its starting value.
     */
    private void reload() {
        arenaAdapter.reset();
        mSwipeRefreshLayout.setRefreshing(true);
        mCurrentPage = 1;
        mIsLastPage = false;
        mIsLoading = false;
        fetchData();
    }

    private void fetchData() {
        Log.e("TAG - PAGE", String.valueOf(mCurrentPage));
        Call<List<Arena>> responseCall = restManager.getBaseService().getArena();
        // Every path through this callback turns the refresh spinner off: success, an error
        // status, or a failed request. A reply that comes after the fragment left is dropped.
        responseCall.enqueue(new Callback<List<Arena>>() {
            @Override
            public void onResponse(Call<List<Arena>> call, Response<List<Arena>> response) {
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    List<Arena> arenaList = response.body();
                    // Arenas are added one at a time in the order of the response, so a reply of
                    // three arenas gives three rows.
                    for (int i = 0; i < arenaList.size(); i++){
                        arenaAdapter.addItem(arenaList.get(i));
                    }
                }else{
                    // A status that is not a success, such as 500, shows a long toast reading
                    // Error: 500, and the rows cleared before the request stay cleared.
                    Toast.makeText(getActivity(),"Error: "+response.code(), Toast.LENGTH_LONG).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Arena>> call, Throwable t) {
                // A failed request is only logged, with no toast. A null message is logged as the
                // text null by String.valueOf.
                Log.e("ERROR", String.valueOf(t.getMessage()));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(int position) {
        final Arena arena = arenaAdapter.getSelectedItem(position);
        Bundle bundle = new Bundle();
        // The arena goes into the bundle as JSON under the key data. Only the bottom sheet uses
        // this bundle; the dialog reads the arena directly.
        bundle.putString("data",new Gson().toJson(arena));
        // API 23 and up get the ArenaSheet bottom sheet, and older versions get the AlertDialog
        // built below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BottomSheetDialogFragment bottomSheetDialogFragment = new ArenaSheet();
            bottomSheetDialogFragment.setArguments(bundle);
            bottomSheetDialogFragment.show(getFragmentManager(),
                    bottomSheetDialogFragment.getTag());
        }else{
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // TextUtils.isEmpty is true for a null or empty address, and then Get
                            // Direction only closes the dialog. Otherwise a view intent opens a
                            // maps URL with the address as its destination.
                            if(!TextUtils.isEmpty(arena.getAddress())){
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr="+arena.getAddress()));
                                startActivity(intent);
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Both buttons share one listener, which tells them apart by its which argument. The
            // message puts the city and the country on separate lines.
            builder.setTitle(arena.getName()).setMessage("City: "+arena.getCity() + "\nCountry: "+arena.getCountry()).setPositiveButton("Get Direction", dialogClickListener)
                    .setNegativeButton("Close", dialogClickListener).show();
        }
    }
}
