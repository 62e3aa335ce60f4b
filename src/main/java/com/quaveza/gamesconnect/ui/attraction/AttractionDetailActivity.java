package com.quaveza.gamesconnect.ui.attraction;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Attraction;
import com.google.gson.Gson;

/**
 * Shows one attraction. It is read from the JSON string in the "data" intent extra:
 * its name in the toolbar, the picture in the header and the HTML text below.
 */
public class AttractionDetailActivity extends AppCompatActivity {

    Attraction attraction;
    ImageView headerImage;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        headerImage = (ImageView) findViewById(R.id.headerImage);
        tvContent = (TextView) findViewById(R.id.tv_content);

        attraction = new Gson().fromJson(getIntent().getStringExtra("data"), Attraction.class);
        getSupportActionBar().setTitle(attraction.getName());

        // The logo shows while the picture loads, and stays when there is none or it fails.
        Glide.with(this)
                .load(attraction.getFeaturedImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(headerImage);

        String content = attraction.getContent();
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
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
