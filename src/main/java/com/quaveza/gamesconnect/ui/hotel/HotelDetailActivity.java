package com.quaveza.gamesconnect.ui.hotel;

import android.os.Bundle;

import com.quaveza.gamesconnect.model.Hotel;
import com.quaveza.gamesconnect.ui.detail.DetailActivity;

/**
 * Shows one hotel passed as JSON in the "data" extra.
 */
public class HotelDetailActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hotel item = data(Hotel.class);
        show(item.getName(), item.getImage(), item.getContent());
    }
}
