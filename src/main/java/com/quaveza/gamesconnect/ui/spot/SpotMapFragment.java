/*
 * Shows nearby points of interest on a map and lets the user navigate to one. onCreateView
 * requests the map asynchronously, and onMapReady then wires the marker, map-click, info-window
 * and camera listeners. If a location permission is held, onMapReady takes one location fix, draws
 * a circle there, centres the camera and calls fetchData, which asks the safe city service for
 * spots around loca; fetchMarker then redraws the circle and one marker per spot. While no marker
 * is selected, each camera move resets loca to the camera target and fetches again, while
 * selecting a marker shows the direction button and pauses reloading until a map tap or info
 * window close.
 */
package com.quaveza.gamesconnect.ui.spot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Spot;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpotMapFragment extends Fragment
        implements
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener,
        OnMapReadyCallback {

    /**
     * Made visible by a marker click, which also sets curMarker, and hidden again by a map click
     * or by an info window closing.
     */
    @BindView(R.id.btn_direction)
    Button btnDirection;

    private RestManager restManager = new RestManager();

    GoogleMap mMap;
    private View root;
    /**
     * True from a marker click until a map click or info window close; while true, onCameraMove
     * skips reloading, so the camera move after a marker click does not clear the map through
     * fetchMarker.
     */
    private boolean markerSelected = false;
    private LatLng curMarker;
    /**
     * Centre for both the spot query and the circle: first the device fix, then the camera target
     * after each camera move made with no marker selected.
     */
    private LatLng loca;

    List<Spot> spotList;




    public SpotMapFragment() {
        // Required empty public constructor
    }

    @OnClick(R.id.btn_direction)
    public void onClickDirection(){
        // Concatenation gives the plain decimal form, e.g. 25.2 and 51.5 give q=25.2,51.5;
        // curMarker is set by the same marker click that shows this button.
        String lat = "" + curMarker.latitude;
        String lng = "" + curMarker.longitude;

        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lng);

// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
// Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

// Attempt to start an activity that can handle the Intent
        startActivity(mapIntent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        root = inflater.inflate(R.layout.fragment_spot_map, container, false);
        ButterKnife.bind(this, root);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Spots");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle("Point of Interest");
        // The map is a child fragment declared in this layout, so it is found through the child
        // fragment manager; getMapAsync later calls onMapReady, where all map setup happens.
        SupportMapFragment mGoogleMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mGoogleMap.getMapAsync(this);
        return root;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    private void openMenu(Fragment fragment){
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveCanceledListener(this);

        // Returning false keeps the map's default behaviour of centring on the marker and opening
        // its info window; markerSelected is already true, so the resulting camera moves do not
        // trigger a reload.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                markerSelected = true;
                curMarker = new LatLng(marker.getPosition().latitude,
                        marker.getPosition().longitude);
                btnDirection.setVisibility(View.VISIBLE);

                return false;
            }
        });

        // A tap on empty map clears the selection, so later camera moves reload spots again.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                markerSelected = false;
                btnDirection.setVisibility(View.GONE);

            }
        });

        // Closing the info window also deselects, giving a second way to resume reloading.
        mMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                markerSelected = false;
                btnDirection.setVisibility(View.GONE);
            }
        });

        // Either fine or coarse permission is enough; with neither, nothing loads until the user
        // moves the camera, since otherwise the first fetchData call comes from the fix below.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat
                .checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            mMap.setMyLocationEnabled(true);
            // oneFix delivers a single location; loca must be set before setupCircle and fetchData
            // run, because both read it.
            SmartLocation.with(getActivity()).location().oneFix().start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    loca = new LatLng(latitude, longitude);
                    setupCircle();
                    // This camera change fires onCameraMove, which with no marker selected
                    // re-centres loca on the camera target and requests spots again.
                    moveCamera(mMap, loca, 15);
                    fetchData();
                }
            });


        }
    }

    /**
     * The 1000 m radius matches the 1000 passed as the first poi argument in fetchData;
     * fetchMarker re-adds the circle because mMap.clear removes it along with the markers.
     */
    private void setupCircle(){
        // Instantiates a new CircleOptions object and defines the center and radius
        CircleOptions circleOptions = new CircleOptions()
                .center(loca)
                .radius(1000.00) // In meters
                .strokeWidth(2)
                .strokeColor(Color.BLUE)
                .fillColor(Color.parseColor("#500084d3"));
        // Get back the mutable Circle
        mMap.addCircle(circleOptions);
    }

    /**
     * Does nothing while spotList is null, as it is during a pending request; otherwise it clears
     * every overlay, redraws the circle around the current loca and adds one marker per spot,
     * titled with its name and using its description as the snippet.
     */
    private void fetchMarker(){
        if (spotList != null) {
            mMap.clear();
            setupCircle();
            for (int i = 0; i < spotList.size(); i++) {
                Spot spot = spotList.get(i);
                LatLng position = new LatLng(spot.getLatitude(), spot.getLongitude());
                MarkerOptions marker = new MarkerOptions().position(position).title(spot.getName()).snippet(spot.getDescription());
                // The null check must come before the switch, since switching on a null String
                // throws a NullPointerException; a null type and an unlisted type both get the
                // map_other icon.
                if(spot.getPointInterestTypeName() != null){
                    String tag = spot.getPointInterestTypeName();
                    switch (tag){
                        case "Public Transportation" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus)); break;
                        case "Restaurant" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_restaurant)); break;
                        case "Hotel" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_lodging)); break;
                        case "Match Venue" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_stadium)); break;
                        case "ATM" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_atm)); break;
                        case "Security" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_police)); break;
                        case "Toilet" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_police)); break;
                        case "Shopping Mall" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mall)); break;
                        case "Mosque" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mosquee)); break;
                        case "Ticket Booth" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_festival)); break;
                        case "Parking" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)); break;
                        case "Others" : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_other)); break;
                        default : marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_other)); break;

                    }
                } else {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_other));
                }

                mMap.addMarker(marker);
            }
        }

    }

    /**
     * Moves the centre at once and then animates only the zoom change.
     */
    private void moveCamera(GoogleMap mMap, LatLng myloca, Integer zoom){
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLng(myloca);
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(zoom);
        mMap.moveCamera(yourLocation);
        mMap.animateCamera(cameraZoom);

    }

    /**
     * Reassigned on every fetchData call and compared by identity in onResponse.
     */
    private Call<List<Spot>> lastCall;

    private void fetchData(){
        // spotList stays null while a request is pending. Each successful response replaces it and
        // redraws all markers; only the answer to the latest request counts, so a late answer for
        // an old centre is dropped.
        spotList = null;
        // The call is stored in lastCall before enqueue, so the identity check in onResponse
        // always sees the newest request.
        Call<List<Spot>> responseCall = lastCall = restManager.getSafeCityService().poi(1000, loca.latitude, loca.longitude, null);
        responseCall.enqueue(new Callback<List<Spot>>() {
            @Override
            public void onResponse(Call<List<Spot>> call, Response<List<Spot>> response) {
                if (call != lastCall) return;
                if(response.isSuccessful()){
                    spotList = response.body();
                    fetchMarker();
                } else {
                    // A non-success code leaves spotList null and fetchMarker is not called, so
                    // the map keeps the markers it already shows.
                    Log.e("TAG", ""+response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Spot>> call, Throwable t) {
                // Failures are only logged; spotList stays null until a later request succeeds.
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The idle, move-started and move-canceled callbacks are registered in onMapReady but do
     * nothing; only onCameraMove drives reloading.
     */
    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMoveStarted(int i) {
    }

    @Override
    public void onCameraMove() {
        // Reload nearby spots around the camera target unless a marker is selected
        if (markerSelected == false){
            // Every camera move event sets loca to the current camera target and starts a new
            // request, so several requests can be in flight at once; the latest one counts.
            loca = new LatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude);
            fetchData();
        }
    }

    @Override
    public void onCameraMoveCanceled() {

    }


}
