/*
 * Shows a transport menu whose two entries open VehicleFragment or SpotMapFragment through
 * MainActivity.openFragment. onCreateView sets the toolbar title, clears the subtitle and attaches
 * click listeners to menu_public_transport and menu_spots. Each listener only forwards to a public
 * handler.
 */
package com.quaveza.gamesconnect.ui.transport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.ui.spot.SpotMapFragment;
import com.quaveza.gamesconnect.ui.vehicle.VehicleFragment;

/**
 * Menu screen whose two entries open the public transport map and the spots map.
 */
public class TransportFragment extends Fragment {

    public TransportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MainActivity with a support action bar, because the two lines below
        // cast to it and use that bar.
        View root = inflater.inflate(R.layout.fragment_transport, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Transport");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        root.findViewById(R.id.menu_public_transport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenuPublicTransport();
            }
        });
        root.findViewById(R.id.menu_spots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenuSpots();
            }
        });
        return root;
    }

    /**
     * Each entry builds a new fragment on every tap and hands it to MainActivity.openFragment.
     */
    public void onClickMenuPublicTransport() {
        // Passes the hosting activity, true and a fresh VehicleFragment; what true selects is
        // decided inside openFragment.
        MainActivity.openFragment(getActivity(), true, new VehicleFragment());
    }

    public void onClickMenuSpots() {
        // Same call as above with a fresh SpotMapFragment, so repeated taps never reuse an
        // instance.
        MainActivity.openFragment(getActivity(), true, new SpotMapFragment());
    }
}
