/*
 * Shows hotels near the device's current location. onCreateView inflates the layout, binds rvHotel
 * and starts location updates. Each update stores the position and asks the remote service for
 * hotels there. A successful response replaces the adapter's contents and attaches the adapter and
 * a vertical layout manager to the list. A tap on a row opens HotelDetailActivity with that hotel
 * as JSON, and onDestroyView stops the location updates.
 */
package com.quaveza.gamesconnect.ui.hotel;

import android.content.Intent;
import android.location.Location;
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
import com.quaveza.gamesconnect.model.Hotel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelFragment extends Fragment implements HotelAdapter.HotelClickListener {
    private View root;
    @BindView(R.id.rv_hotel)
    RecyclerView rvHotel;
    private HotelAdapter hotelAdapter;
    /**
     * Last reported location, set by the location callback just before it calls fetchHotel, which
     * reads it.
     */
    private LatLng loca;
    private RestManager restManager = new RestManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_hotel, container, false);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Hotels");
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(null);
        // Must follow inflate, since rvHotel is looked up inside root.
        ButterKnife.bind(this,root);
        hotelAdapter = new HotelAdapter(this, "vertical");
        // Every location update triggers another fetch. Its results replace the list shown.
        SmartLocation.with(getActivity()).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                double Latitude = location.getLatitude();
                double Longitude = location.getLongitude();
                loca = new LatLng(Latitude, Longitude);
                fetchHotel();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the updates started in onCreateView, so later location changes no longer trigger
        // fetches.
        SmartLocation.with(getActivity()).location().stop();
    }

    private void setupHotel() {
        // Called after each successful fetch, so the list gets its adapter and layout manager only
        // once data has arrived.
        rvHotel.setHasFixedSize(true);
        rvHotel.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvHotel.setAdapter(hotelAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvHotel.setLayoutManager(layoutManager);
    }

    private void fetchHotel(){
        Call<List<Hotel>> responseCall = restManager.getBaseService().getHotel(loca.latitude,loca.longitude);
        // Retrofit runs the request off the main thread, and on Android it delivers these
        // callbacks on the main thread, where the adapter and list are touched.
        responseCall.enqueue(new Callback<List<Hotel>>() {
            @Override
            public void onResponse(Call<List<Hotel>> call, Response<List<Hotel>> response) {
                if (response.isSuccessful()) {
                    List<Hotel> hotelList = response.body();
                    // Clearing first makes each response replace the previous list. For example,
                    // fetches returning 5 and then 3 hotels leave 3 rows.
                    hotelAdapter.reset();
                    for (int i = 0; i < hotelList.size(); i++) {
                        hotelAdapter.addItem(hotelList.get(i));
                    }
                    setupHotel();
                }
            }

            @Override
            public void onFailure(Call<List<Hotel>> call, Throwable t) {
                // Skips the toast when the callback arrives after the fragment has detached, when
                // getActivity would return null.
                if (!isAdded()) return;
                Toast.makeText(getActivity(),"ATTRACTION: "+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClickHotel(int position) {
        Hotel hotel = hotelAdapter.getSelectedItem(position);
        if (hotel != null) {
            Intent mIntent = new Intent(getActivity(), HotelDetailActivity.class);
            // Serialises the hotel with Gson, so it travels as a plain string extra under the key
            // "data".
            mIntent.putExtra("data", new Gson().toJson(hotel));
            startActivity(mIntent);
        }
    }
}
