package com.quaveza.gamesconnect.ui.vehicle;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Vehicle;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Bottom sheet for a tapped vehicle marker. Arguments: "data" (Vehicle JSON holding the marker's
 * position) and "lat"/"lng" (the map centre). Shows the position, the straight-line distance from
 * the centre, and a "Get Direction" button to the position.
 */
public class TransportSheet extends BottomSheetDialogFragment {

    Vehicle vehicle;
    double centerLat;
    double centerLng;

    public TransportSheet() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sheet_transport, container, false);
        vehicle = new Gson().fromJson(getArguments().getString("data"), Vehicle.class);
        centerLat = getArguments().getDouble("lat");
        centerLng = getArguments().getDouble("lng");

        final double latitude = vehicle.getLatitude();
        final double longitude = vehicle.getLongitude();

        TextView tvPosition = (TextView) root.findViewById(R.id.tv_position);
        TextView tvDistance = (TextView) root.findViewById(R.id.tv_distance);
        tvPosition.setText(String.format(Locale.US, "Position: %.6f, %.6f", latitude, longitude));

        float[] results = new float[1];
        Location.distanceBetween(centerLat, centerLng, latitude, longitude, results);
        tvDistance.setText("Distance: " + formatDistance(results[0]));

        root.findViewById(R.id.btn_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                startActivity(intent);
                dismiss();
            }
        });
        return root;
    }

    /**
     * Whole metres below one kilometre ("123 m"), kilometres with one decimal from there on
     * ("2.5 km").
     */
    static String formatDistance(float meters) {
        if (meters < 1000) {
            return Math.round(meters) + " m";
        }
        return String.format(Locale.US, "%.1f km", meters / 1000f);
    }
}
