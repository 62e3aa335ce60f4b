package com.quaveza.gamesconnect.ui.culinary;

import android.os.Bundle;

import com.quaveza.gamesconnect.model.Culinary;
import com.quaveza.gamesconnect.ui.detail.DetailActivity;

/**
 * Shows one culinary item passed as JSON in the "data" extra.
 */
public class CulinaryDetailActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Culinary item = data(Culinary.class);
        show(item.getTitle(), item.getImage(), item.getContent());
    }
}
