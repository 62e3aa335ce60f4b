/*
 * Shows the tourism menu, and each of its three buttons opens another screen: attractions, hotels
 * or restaurants. onCreateView sets the action bar title and binds the view, which wires the
 * @OnClick methods to the menu views. Each handler builds a new fragment and passes it to
 * MainActivity.openFragment with the same true flag.
 */
package com.quaveza.gamesconnect.ui.tourism;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.ui.attraction.AttractionFragment;
import com.quaveza.gamesconnect.ui.hotel.HotelFragment;
import com.quaveza.gamesconnect.ui.restaurant.RestaurantFragment;

public class TourismFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tourism, container, false);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Tourism");
        ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // Binding connects the three @OnClick methods below, and without it taps on the menu items
        // do nothing.
        ButterKnife.bind(this, root);

        return root;
    }

    @OnClick(R.id.menu_attraction)
    public void onClickMenuAttraction() {
        // A new fragment is made on every tap, so each visit starts with fresh state.
        Fragment fragment = new AttractionFragment();
        MainActivity.openFragment(getActivity(),true,fragment);
    }

    @OnClick(R.id.menu_hotel)
    public void onClickMenuHotel() {
        Fragment fragment = new HotelFragment();
        MainActivity.openFragment(getActivity(),true,fragment);
    }

    @OnClick(R.id.menu_restaurant)
    public void onClickMenuRestaurant() {
        Fragment fragment = new RestaurantFragment();
        MainActivity.openFragment(getActivity(),true,fragment);
    }
}
