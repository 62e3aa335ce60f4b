package com.quaveza.gamesconnect.ui.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quaveza.gamesconnect.R;

/**
 * Base of the detail screens (news, culinary, attraction, hotel, restaurant). Each reads its item
 * from the JSON string in the "data" extra and shows its name in the toolbar, the picture in the
 * header and the HTML text below; Up returns.
 */
public abstract class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected <T> T data(Class<T> type) {
        return new Gson().fromJson(getIntent().getStringExtra("data"), type);
    }

    protected void show(String title, String image, String content) {
        getSupportActionBar().setTitle(title);
        // The logo shows while the picture loads, and stays when there is none or it fails.
        Glide.with(this)
                .load(image)
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into((ImageView) findViewById(R.id.headerImage));
        if (!TextUtils.isEmpty(content)) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
