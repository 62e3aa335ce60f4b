/*
 * Opens one restaurant. The base class sets up the layout and toolbar, then the item parsed from
 * the "data" extra fills the title, header image and HTML text.
 */
package com.quaveza.gamesconnect.ui.restaurant;

import android.os.Bundle;

import com.quaveza.gamesconnect.model.Restaurant;
import com.quaveza.gamesconnect.ui.detail.DetailActivity;

/**
 * Shows one restaurant passed as JSON in the "data" extra.
 */
public class RestaurantDetailActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come after super.onCreate, because show uses the action bar set there.
        Restaurant item = data(Restaurant.class);
        show(item.getName(), item.getImage(), item.getContent());
    }
}
