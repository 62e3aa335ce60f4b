package com.quaveza.gamesconnect.ui.news;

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
import com.quaveza.gamesconnect.model.News;
import com.google.gson.Gson;

/**
 * Shows one news item. It is read from the JSON string in the "data" intent extra:
 * its title in the toolbar, the picture in the header and the HTML text below.
 */
public class NewsActivity extends AppCompatActivity {

    News news;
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

        news = new Gson().fromJson(getIntent().getStringExtra("data"), News.class);
        getSupportActionBar().setTitle(news.getTitle());
        getSupportActionBar().setSubtitle(news.getDate());

        // The logo shows while the picture loads, and stays when there is none or it fails.
        Glide.with(this)
                .load(news.getImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(headerImage);

        String content = news.getContent();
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
