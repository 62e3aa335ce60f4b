package com.quaveza.gamesconnect.ui.news;

import android.os.Bundle;

import com.quaveza.gamesconnect.model.News;
import com.quaveza.gamesconnect.ui.detail.DetailActivity;

/**
 * Shows one news item passed as JSON in the "data" extra, its date as the subtitle.
 */
public class NewsActivity extends DetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        News item = data(News.class);
        show(item.getTitle(), item.getImage(), item.getContent());
        getSupportActionBar().setSubtitle(item.getDate());
    }
}
