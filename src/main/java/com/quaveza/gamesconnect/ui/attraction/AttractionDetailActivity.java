/*
 * Opens one attraction. The base class sets up the layout and toolbar, then the item parsed from
 * the "data" extra fills the title, header image and HTML text.
 */
package com.quaveza.gamesconnect.ui.attraction;

import android.os.Bundle;

import com.quaveza.gamesconnect.model.Attraction;
import com.quaveza.gamesconnect.ui.detail.DetailActivity;

/**
 * Shows one attraction passed as JSON in the "data" extra.
 */
public class AttractionDetailActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because show uses the action bar set there.
        Attraction item = data(Attraction.class);
        show(item.getName(), item.getFeaturedImage(), item.getContent());
    }
}
