/*
 * Feeds a ViewPager from a list owned by the caller, with one page per slide. instantiateItem
 * inflates a page, fills it, adds it to the container and returns the page itself as its key.
 * isViewFromObject then matches that key by identity, and destroyItem removes the page again. A
 * tap on a page sends an ACTION_VIEW intent for the slide's URL.
 */
package com.quaveza.gamesconnect.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.model.Slide;

import java.util.ArrayList;

/**
 * Pages of the home slider: each shows a slide's picture and title, and a tap opens the slide's
 * link in whatever app handles it.
 */
public class SlideAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Slide> slides;
    private final LayoutInflater inflater;

    public SlideAdapter(Context context, ArrayList<Slide> slides) {
        this.context = context;
        // The list is kept by reference, not copied, so if the caller changes it,
        // notifyDataSetChanged is needed before the pager sees the new count.
        this.slides = slides;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because addView below attaches the page.
        View page = inflater.inflate(R.layout.raw_slide, container, false);
        ImageView image = (ImageView) page.findViewById(R.id.image);
        TextView tvTitle = (TextView) page.findViewById(R.id.tv_title);

        // Declared final so the click listener below can read it.
        final Slide slide = slides.get(position);
        tvTitle.setText(slide.getTitle());
        // The logo shows while the image loads and stays if loading fails. thumbnail(0.5f) first
        // shows a half-size version.
        Glide.with(context)
                .load(slide.getImage())
                .thumbnail(0.5f)
                .error(R.drawable.logoasiangames)
                .placeholder(R.drawable.logoasiangames)
                .into(image);

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slide without a link does nothing when tapped.
                if (TextUtils.isEmpty(slide.getUrl())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getUrl()));
                // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android
                // refuses to start the activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

        container.addView(page);
        // The returned page is the key that isViewFromObject and destroyItem receive.
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page returned by instantiateItem.
        container.removeView((View) object);
    }
}
