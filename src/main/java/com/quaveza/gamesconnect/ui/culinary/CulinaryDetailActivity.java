package com.quaveza.gamesconnect.ui.culinary;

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
import com.quaveza.gamesconnect.model.Culinary;
import com.google.gson.Gson;

/**
 * Shows one culinary item. It is read from the JSON string in the "data" intent extra:
 * its title in the toolbar, the picture in the header and the HTML text below.
 */
public class CulinaryDetailActivity extends AppCompatActivity {

    Culinary culinary;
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

        culinary = new Gson().fromJson(getIntent().getStringExtra("data"), Culinary.class);
        getSupportActionBar().setTitle(culinary.getTitle());

        // The logo shows while the picture loads, and stays when there is none or it fails.
        Glide.with(this)
                .load(culinary.getImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(headerImage);

        String content = culinary.getContent();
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
