/*
 * Shows a detail screen for one athlete, passed in as a JSON string under the "data" intent extra.
 * onCreate decodes that string into an Athlete, puts the given and family names in the toolbar
 * title and loads the header photo when a URL is present. It then calls setupData, which fills
 * each labelled text row from the athlete's person record and sport fields. A row whose value is
 * null, or not above zero for numbers, keeps the text the layout gave it.
 */
package com.quaveza.gamesconnect;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Athlete;
import com.google.gson.Gson;

public class AthleteActivity extends AppCompatActivity {

    @BindView(R.id.headerImage)
    ImageView headerImage;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_dob)
    TextView tvDob;
    @BindView(R.id.tv_pob)
    TextView tvPob;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_facebook)
    TextView tvFacebook;
    @BindView(R.id.tv_twitter)
    TextView tvTwitter;
    @BindView(R.id.tv_instagram)
    TextView tvInstagram;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.tv_prize)
    TextView tvPrize;
    @BindView(R.id.tv_foot)
    TextView tvFoot;
    @BindView(R.id.tv_hand)
    TextView tvHand;
    /**
     * Decoded once in onCreate and then read by setupData, so it must be assigned before setupData
     * runs.
     */
    Athlete athlete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athlete);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Binding has to follow setContentView because the binding looks each view up in the
        // window's decor view; before the layout is set, the required views would not be found.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        athlete = new Gson().fromJson(getIntent().getStringExtra("data"), Athlete.class);
        getSupportActionBar().setTitle(athlete.getPerson().getGivenName() + " " + athlete.getPerson().getFamilyName());

        // A null or empty image URL skips Glide entirely, leaving headerImage with the layout's
        // own drawable.
        if (!TextUtils.isEmpty(athlete.getPerson().getImage())){
            // thumbnail(0.1f) shows a tenth-size version of the same image while the full one
            // loads, and the avatar placeholder covers both the wait and a failed load.
            Glide.with(this)
                    .load(athlete.getPerson().getImage())
                    .thumbnail(0.1f)
                    .error(R.drawable.avatarplaceholder)
                    .placeholder(R.drawable.avatarplaceholder)
                    .into(headerImage);
        }

        setupData();
    }

    /**
     * Most values get a ": " prefix so each row reads as a label followed by its value; for
     * example, a weight of 72 becomes ": 72". Country and place of birth are written without the
     * prefix.
     */
    private void setupData() {
        tvCountry.setText(athlete.getPerson().getCountry());
        if (athlete.getPerson().getPlaceOfBirth()!=null){
            tvPob.setText(athlete.getPerson().getPlaceOfBirth());
        }

        if (athlete.getPerson().getDateOfBirth()!=null){
            // The raw date of birth is turned into display text by Utils.milisToDate.
            tvDob.setText(Utils.milisToDate(athlete.getPerson().getDateOfBirth()));
        }

        // Numeric fields are tested for being greater than zero rather than for null, so 0 counts
        // as missing. A weight of 0 leaves the row unchanged.
        if (athlete.getPerson().getWeight().intValue()>0){
            tvWeight.setText(": "+athlete.getPerson().getWeight());
        }

        if (athlete.getPerson().getLength().intValue()>0){
            tvLength.setText(": "+athlete.getPerson().getLength());
        }

        if (athlete.getPerson().getAge().intValue()>0){
            tvAge.setText(": "+athlete.getPerson().getAge());
        }

        if (athlete.getPerson().getFacebook()!=null){
            tvFacebook.setText(": "+athlete.getPerson().getFacebook());
        }

        if (athlete.getPerson().getTwitter()!=null){
            tvTwitter.setText(": "+athlete.getPerson().getTwitter());
        }

        if (athlete.getPerson().getInstagram()!=null){
            tvInstagram.setText(": "+athlete.getPerson().getInstagram());
        }

        // The ranking is tested through its string form and is shown unless that string is empty.
        if (!TextUtils.isEmpty(athlete.getCurrentRanking().toString())){
            tvRank.setText(": "+athlete.getCurrentRanking());
        }

        if (athlete.getPreferredFoot()!=null){
            tvFoot.setText(": "+athlete.getPreferredFoot());
        }

        if (athlete.getPreferredHand()!=null){
            tvHand.setText(": "+athlete.getPreferredHand());
        }

        if (athlete.getCareerPrizeMoney()!=null){
            tvPrize.setText(": "+athlete.getCareerPrizeMoney());
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed so it acts like the system back key. True
     * is returned for every item, so every item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
