/*
 * Shows a vertical list of restaurants. On view creation it sets the action bar title, binds the
 * RecyclerView and starts an asynchronous Retrofit request through RestManager. A successful
 * response is copied into the adapter, and only then does the RecyclerView get its adapter and
 * layout manager. Tapping a row serializes the chosen Restaurant to JSON and opens
 * RestaurantDetailActivity with it.
 */
package com.quaveza.gamesconnect.ui.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Restaurant;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantFragment extends Fragment implements RestaurantAdapter.RestaurantClickListener {

    private RestaurantAdapter restaurantAdapter;
    private RestManager restManager = new RestManager();
    private View root;

    @BindView(R.id.rv_restaurant)
    RecyclerView rvRestaurant;

    public RestaurantFragment() {
        // Required empty public constructor
    }

    /**
     * The casts below need the host activity to be MainActivity with a support action bar set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_restaurant, container, false);
        (((MainActivity) getActivity()).getSupportActionBar()).setTitle("Restaurants");
        (((MainActivity) getActivity()).getSupportActionBar()).setSubtitle(null);

        // This must run before rvRestaurant is used, because ButterKnife assigns that field here.
        ButterKnife.bind(this, root);

        restaurantAdapter = new RestaurantAdapter(this, "vertical");
        fetchRestaurant();
        return root;
    }

    private void setupRestaurant() {
        // This tells the RecyclerView that content changes do not change its own size, so it can
        // skip relayout on adapter updates.
        rvRestaurant.setHasFixedSize(true);
        rvRestaurant.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvRestaurant.setAdapter(restaurantAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvRestaurant.setLayoutManager(layoutManager);
    }
    private void fetchRestaurant() {
        // getRestaurant always receives the same two fixed numbers, so every fetch asks for the
        // same list.
        Call<List<Restaurant>> responseCall = restManager.getBaseService().getRestaurant(-6.218335, 106.802216);
        responseCall.enqueue(new Callback<List<Restaurant>>() {
            @Override
            public void onResponse(Call<List<Restaurant>> call, Response<List<Restaurant>> response) {
                // For an unsuccessful response nothing is added and the RecyclerView is left
                // without an adapter.
                if (response.isSuccessful()) {

                    List<Restaurant> restaurantList = response.body();
                    for (int i=0; restaurantList.size()>i; i++) {
                        restaurantAdapter.addItem(restaurantList.get(i));
                    }
                    setupRestaurant();
                }
            }

            @Override
            public void onFailure(Call<List<Restaurant>> call, Throwable t) {
                // The toast is skipped once the fragment is detached, because getActivity would
                // then give no context.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "ATTRACTION: "+t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClickRestaurant(int position) {
        Restaurant restaurant = restaurantAdapter.getSelectedItem(position);
        if (restaurant != null) {
            Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
            // The detail screen gets the restaurant as a JSON string under the "data" key and must
            // parse it back with a matching Gson model.
            intent.putExtra("data", new Gson().toJson(restaurant));
            startActivity(intent);
        }
    }
}
