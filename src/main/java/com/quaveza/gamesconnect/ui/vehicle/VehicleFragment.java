/*
 * Shows a map of vehicles near the user or the camera centre, drawn as bus markers. onCreateView
 * asks the child map fragment for its map, and onMapReady then registers listeners and, if
 * location permission is held, starts SmartLocation updates. Each location update and each camera
 * move sets loca and calls fetchData. fetchData keeps its call in lastCall, and only the newest
 * answer replaces vehicleList and redraws the markers through fetchMarker. Below Android M,
 * markerSelected pauses the camera-driven fetches while a marker is selected. onDestroyView stops
 * the location updates.
 */
package com.quaveza.gamesconnect.ui.vehicle;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Vehicle;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VehicleFragment extends Fragment implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener, OnMapReadyCallback {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View root;
    /**
     * Supplies the service that fetchData queries.
     */
    private RestManager restManager = new RestManager();
    /**
     * Body of the newest accepted answer. It is null before any answer arrives and after an answer
     * with no body, and fetchMarker then leaves the map as it is.
     */
    List<Vehicle> vehicleList;

    /**
     * Last device fix reported to the location listener, together with longitude below.
     */
    double latitude = 0.00;
    double longitude = 0.00;
    /**
     * Centre last set by moveCamera or onCameraMove, together with curLng.
     */
    double curLat = 0.00;
    double curLng;
    /**
     * Centre of the vehicle query and the origin passed to the sheet. It is null until a location
     * update or a camera move sets it.
     */
    private LatLng loca;

    /**
     * Only set below Android M, where a marker tap opens no sheet. While it is true, onCameraMove
     * does not refetch, so the clear in fetchMarker cannot remove the selected marker. A map tap
     * or an info-window close resets it.
     */
    private boolean markerSelected = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_transport_map, container, false);
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Public Transport");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        // The map is a nested fragment in this layout, so it is found through the child fragment
        // manager. getMapAsync calls onMapReady once the map is ready.
        SupportMapFragment mGoogleMap = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        mGoogleMap.getMapAsync(this);

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the updates started in onMapReady so they stop moving a map whose view is gone.
        SmartLocation.with(getActivity()).location().stop();
    }


    /**
     * Swaps frame_container for frag and adds the swap to the back stack, so Back returns here.
     */
    private void openMenu(Fragment frag) {

        getFragmentManager().beginTransaction().replace(R.id.frame_container, frag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();

    }

    /**
     * Null until onMapReady runs; fetchMarker, moveCamera and onCameraMove all use it.
     */
    GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {

                // On M and above, the sheet receives the marker's position as a Vehicle in JSON
                // under "data", and the current query centre under "lat" and "lng".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Vehicle vehicle = new Vehicle();
                    vehicle.setLatitude(marker.getPosition().latitude);
                    vehicle.setLongitude(marker.getPosition().longitude);
                    Bundle b = new Bundle();
                    b.putString("data", new Gson().toJson(vehicle));
                    b.putDouble("lat", loca.latitude);
                    b.putDouble("lng", loca.longitude);
                    BottomSheetDialogFragment bottomSheetDialogFragment = new TransportSheet();
                    bottomSheetDialogFragment.setArguments(b);
                    bottomSheetDialogFragment.show(getFragmentManager(), bottomSheetDialogFragment.getTag());
                } else {
                    markerSelected = true;
                }
                // Returning false keeps the map's default handling, which shows the "Vehicle" info
                // window and centres on the marker; that camera move also reaches onCameraMove.
                return false;
            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                markerSelected = false;
            }
        });

        mMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                markerSelected = false;
            }
        });

        // Either fine or coarse permission is enough. Without both, no location layer or updates
        // start, and vehicles load only once the user moves the camera.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            SmartLocation.with(getActivity()).location().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    loca = new LatLng(latitude, longitude);
                    // Each fix recentres the camera at zoom 15 and then queries around that fix.
                    moveCamera(mMap, loca, 15);
                    fetchData();
                }
            });


        }

    }

    /**
     * Removes every marker on the map and adds one per vehicle, so an empty list leaves the map
     * bare.
     */
    private void fetchMarker() {

        if (vehicleList != null) {
            mMap.clear();
            for (int i = 0; i < vehicleList.size(); i++) {
                Vehicle data = vehicleList.get(i);
                LatLng position = new LatLng(data.getLatitude(), data.getLongitude());
                MarkerOptions markerOpt = new MarkerOptions().position(position).title("Vehicle");
                markerOpt.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus));
                mMap.addMarker(markerOpt);
            }

        }
    }

    /**
     * Jumps to the centre at once and then animates only the zoom, so the zoom runs about the new
     * centre; a call with zoom 15 ends at level 15 over myloca.
     */
    private void moveCamera(GoogleMap mMap, LatLng myloca, Integer zoom) {
        CameraUpdate cameraUpdateLoc = CameraUpdateFactory.newLatLng(myloca);
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(zoom);
        mMap.moveCamera(cameraUpdateLoc);
        mMap.animateCamera(cameraZoom);
        curLat = myloca.latitude;
        curLng = myloca.longitude;
    }

    /**
     * Most recent request; onResponse compares answers to it by identity.
     */
    private Call<List<Vehicle>> lastCall;

    /**
     * Asks for vehicles within 5000 of loca. Requests can overlap; only the answer to the latest
     * one decides the markers shown, so a late answer for an old centre is dropped.
     */
    private void fetchData() {
        Call<List<Vehicle>> responseCall = lastCall = restManager.getSafeCityService().vehicleRadius(5000, loca.latitude, loca.longitude);
        responseCall.enqueue(new Callback<List<Vehicle>>() {
            @Override
            public void onResponse(Call<List<Vehicle>> call, Response<List<Vehicle>> response) {
                // Example: moves A then B start two calls. If A's answer arrives after B was sent,
                // it is ignored even if B has not answered yet.
                if (call != lastCall) return;
                // An error status gives a null body, which fetchMarker skips, so the old markers
                // stay.
                vehicleList = response.body();
                fetchMarker();
                Log.e("success", "success");
            }

            @Override
            public void onFailure(Call<List<Vehicle>> call, Throwable t) {
                // On failure the current markers stay; the next location update or camera move
                // tries again.
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * The map calls this repeatedly while the camera moves, and each call starts a new query;
     * lastCall lets only the newest answer draw.
     */
    @Override
    public void onCameraMove() {
        if (!markerSelected) {
            loca = new LatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
            curLat = loca.latitude;
            curLng = loca.longitude;
            fetchData();
        }
    }
}
