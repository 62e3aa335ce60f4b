/*
 * Shows a map centred on the user with nearby emergency reports as coloured markers, and places
 * emergency phone calls from a menu or from a device motion gesture. When the map is ready and a
 * location permission is held, each location update moves the camera and fetchData requests
 * reports near that point; the response clears the map and fetchMarker draws a 1000 m circle plus
 * one marker per report. The motion SDK is set up in onCreateView, its listener starts in
 * onViewCreated and stops along with location updates in onDestroyView. The floating button swaps
 * in EmergencyNewFragment on the back stack.
 */
package com.quaveza.gamesconnect.ui.emergency;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Report;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.motion.Smotion;
import com.samsung.android.sdk.motion.SmotionCall;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyFragment extends Fragment implements GoogleMap.OnCameraMoveStartedListener,  //Location Tracker
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener, OnMapReadyCallback {

    private RestManager restManager = new RestManager();

    GoogleMap mMap; //Declare Map Used
    /**
     * Last location from SmartLocation; it stays null until the first update, and fetchData and
     * fetchMarker both read it, so they only run after that update.
     */
    private LatLng loca; //Declare Location

    /**
     * Overwritten in onCreateView with "101", the same number the "Police Office" menu option
     * dials; the motion gesture always calls whatever this field holds.
     */
    private String emergencyNumber = "+620000000000";
    private View root;
    /**
     * Replaced by each successful fetchData response and read by fetchMarker; it is null before
     * the first response.
     */
    List<Report> emergencyTicketList; //Reported tickets

    private Smotion mMotion;

    /**
     * Stays null when the motion SDK cannot initialize, and each use below checks for that.
     */
    private SmotionCall mCall;

    @OnClick(R.id.fab)
    public void OnClickFab(){
        //Handle Action Event on FAB Clicked
        openMenu(new EmergencyNewFragment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_emergency, container, false);
        ButterKnife.bind(this, root);

        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Emergency");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        //Setup google MAPS
        SupportMapFragment mGoogleMap = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map lives in a child fragment of the inflated layout; onMapReady runs once it is
        // available.
        mGoogleMap.getMapAsync(this);

        emergencyNumber = "101";
        initMotion();

        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCall stays null when initMotion failed. Both are started again for the next view.
        if (mCall != null) {
            mCall.stop();
        }
        SmartLocation.with(getActivity()).location().stop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts gesture updates on the main looper given in initMotion; onDestroyView stops them,
        // so each new view starts them again.
        if (changeListener != null && mCall!=null) {
            mCall.start(changeListener);
        }
    }

    final SmotionCall.ChangeListener changeListener = new SmotionCall.ChangeListener() {
        @Override
        public void onChanged(SmotionCall.Info info) {
            // Positions 0 and 1 both dial emergencyNumber; any other value is ignored.
            switch (info.getCallPosition()) {
                case 0: //left
                    Log.d("Call", "onChanged: left");
                    doCall(emergencyNumber);
                    break;

                case 1: //right
                    Log.d("Call", "onChanged: right");
                    doCall(emergencyNumber);
                    break;
            }
        }
    };


    private void initMotion(){
        mMotion = new Smotion();
        try {
            // When the device is unsupported or the argument is rejected, the exception is only
            // logged and mCall stays null, which disables the gesture without affecting the map.
            mMotion.initialize(getActivity());
            mCall = new SmotionCall(Looper.getMainLooper(), mMotion);
        } catch (IllegalArgumentException | SsdkUnsupportedException e) {
            Log.d("ContentValues", "initMotion: "+e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void openMenu(Fragment fragment){
        // Replaces whatever occupies frame_container and records the step on the back stack, so
        // the back button returns to this map.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null).commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = null; //Initialize
        mMap = googleMap; //Combine google map

        //Check location permission
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //tracks and show current location
            mMap.setMyLocationEnabled(true);
            //Request to keep updating User current location
            SmartLocation.with(getActivity())
                    .location()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();

                            loca = new LatLng(latitude, longitude); //Update Latitude and Longitude
                            moveCamera(mMap, loca, 15);
                            //Gather Data
                            fetchData();
                        }
                    });
        }

    }

    private void fetchMarker() {
        // The circle marks a 1000 m radius around the current location and is drawn again after
        // every mMap.clear in fetchData.
        CircleOptions circleOptions = new CircleOptions()
                .center(loca)
                .radius(1000.0) //in meter
                .strokeWidth(2)
                .strokeColor(Color.BLUE)
                .fillColor(Color.parseColor("#500084d3"));
        mMap.addCircle(circleOptions);

        //Add ticket markers
        if (emergencyTicketList != null) {
            for (int i = 0; i < emergencyTicketList.size(); i++) {
                Report ticket = emergencyTicketList.get(i);

                LatLng position = new LatLng(ticket.getLatitude(), ticket.getLongitude());
                MarkerOptions marker = new MarkerOptions()
                        .position(position)
                        .title(ticket.getTitle())
                        .snippet("Ticket No: " + ticket.getId() +" | Priority: "+ ticket.getPriority());

                // Priority strings other than "LOW", "MEDIUM" and "HIGH" keep the map's default
                // marker icon.
                switch (ticket.getPriority()){
                    case "LOW":
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.male_green));
                        break;
                    case "MEDIUM":
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.male_yellow));
                        break;
                    case "HIGH":
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.male_red));
                        break;
                }
                mMap.addMarker(marker);
            }
        }
    }

    private void moveCamera(GoogleMap mMap, LatLng myloca, Integer zoom) {
        // The position change is applied at once and only the zoom is animated, e.g. to zoom 15
        // when called from onMapReady.
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLng(myloca);
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(zoom);
        mMap.moveCamera(yourLocation);
        mMap.animateCamera(cameraZoom);
    }

    private void fetchData(){
        Call<List<Report>> responseCall = restManager.getBaseService().getReport(loca.latitude, loca.longitude);
        responseCall.enqueue(new Callback<List<Report>>() {
            @Override
            public void onResponse(Call<List<Report>> call, Response<List<Report>> response) {
                // Stops the callback from using getActivity once the fragment is detached, since
                // the response can arrive after the user has left the screen.
                if (!isAdded()) return;
                // On success the old list and map content are discarded before the new list is
                // stored; a non-success response only shows its HTTP status code in a snackbar,
                // and a network failure is only logged.
                if (response.isSuccessful()) {

                        if (emergencyTicketList != null) {
                            emergencyTicketList.clear(); //clear array list
                        }

                        if (mMap != null) {
                            // Removes the previous circle and markers so fetchMarker redraws the
                            // area from the new list alone.
                            mMap.clear();
                        }

                        //Assign data to global var
                        emergencyTicketList = response.body();

                        fetchMarker();
                } else
                    Utils.openSnack(((MainActivity) getActivity()).findViewById(R.id.coordinatorLayout), "Error:"+response.code());
            }

            @Override
            public void onFailure(Call<List<Report>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }



    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraIdle() {

    }

    void doCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The intent targets the telecom package directly and starts only when CALL_PHONE is
        // granted; otherwise the method returns without calling or asking for the permission.
        intent.setPackage("com.android.server.telecom");
        intent.setData(Uri.fromParts("tel", phone, null));
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_emergency, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The call item opens a dialog of services; every other item falls through to the
            // default handling.
            case R.id.action_call:
                showCallOptions();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void showCallOptions() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
        arrayAdapter.add("Police Office");
        arrayAdapter.add("Ambulance");
        arrayAdapter.add("Fire Brigade");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // The chosen label is matched back to its number, so these strings must stay
                // identical to the ones added to the adapter above; an unmatched label dials
                // nothing.
                switch (strName){
                    case "Police Office":
                        doCall("101");
                        break;
                    case "Ambulance":
                        doCall("118");
                        break;
                    case "Fire Brigade":
                        doCall("113");
                        break;
                }
            }
        });
        builderSingle.show();
    }
}
