/*
 * Builds the home screen: a ViewPager slider of one ad and recent articles that advances by
 * itself, three horizontal lists of news, culinary and attraction items, and buttons that open
 * other sections through MainActivity. onCreateView creates the adapters and starts the three list
 * fetches; each fetch attaches its adapter and a horizontal layout manager only after a successful
 * reply. Each onResume restarts the slider chain: loadAds rebuilds slideArray and always hands on
 * to loadSlider, which appends articles and calls init to set up the pager and schedule the swipe
 * timer. onStop cancels that timer and its queued callback.
 */
package com.quaveza.gamesconnect.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveza.gamesconnect.MainActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Ad;
import com.quaveza.gamesconnect.model.Article;
import com.quaveza.gamesconnect.model.Attraction;
import com.quaveza.gamesconnect.model.Culinary;
import com.quaveza.gamesconnect.model.News;
import com.quaveza.gamesconnect.model.Slide;
import com.quaveza.gamesconnect.ui.arena.ArenaFragment;
import com.quaveza.gamesconnect.ui.attraction.AttractionAdapter;
import com.quaveza.gamesconnect.ui.attraction.AttractionDetailActivity;
import com.quaveza.gamesconnect.ui.attraction.AttractionFragment;
import com.quaveza.gamesconnect.ui.culinary.CulinaryAdapter;
import com.quaveza.gamesconnect.ui.culinary.CulinaryDetailActivity;
import com.quaveza.gamesconnect.ui.culinary.CulinaryFragment;
import com.quaveza.gamesconnect.ui.emergency.EmergencyFragment;
import com.quaveza.gamesconnect.ui.news.ArticleAdapter;
import com.quaveza.gamesconnect.ui.news.NewsActivity;
import com.quaveza.gamesconnect.ui.news.NewsFragment;
import com.quaveza.gamesconnect.ui.schedule.EventFragment;
import com.quaveza.gamesconnect.ui.tourism.TourismFragment;
import com.quaveza.gamesconnect.ui.transport.TransportFragment;
import com.quaveza.gamesconnect.ui.vod.VodFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragment extends Fragment implements ArticleAdapter.ArticleClickListener, CulinaryAdapter.CulinaryClickListener, AttractionAdapter.AttractionClickListener {
    @BindView(R.id.rv_attraction)
    RecyclerView rvAttraction;
    @BindView(R.id.rv_culinary)
    RecyclerView rvCulinary;
    @BindView(R.id.rv_news)
    RecyclerView rvNews;

    /**
     * Static, so the slide position survives when this fragment is recreated.
     */
    private static int currentPage = 0;

    /**
     * Shared by all instances; init appends its entries after the ad and news slides each time the
     * slider is built.
     */
    private static final ArrayList<Slide> XMEN= new ArrayList<Slide>();

    private ViewPager mPager;

    /**
     * Replaced by loadAds on each resume and filled in this order: at most one ad, then the
     * fetched articles, then the entries of XMEN.
     */
    private ArrayList<Slide> slideArray = new ArrayList<Slide>();

    private ArticleAdapter articleAdapter;
    private CulinaryAdapter culinaryAdapter;
    private AttractionAdapter attractionAdapter;

    /**
     * swipeTimer ticks on its own thread and posts Update through handler, so the page change runs
     * on the thread that created handler; init, onResume and onStop always cancel the two
     * together.
     */
    Timer swipeTimer;
    private Handler handler;
    private Runnable Update;

    private View root;
    private RestManager restManager = new RestManager();

    @OnClick(R.id.btn_schedule)
    public void onClickSchedule() {
        // Unlike the other section buttons, which go through openMenu, this one passes false as
        // openFragment's second argument.
        MainActivity.openFragment(getActivity(), false, new EventFragment());
    }

    @OnClick(R.id.btn_vehicle)
    public void onClickVehicle() {

        openMenu(new VodFragment());
    }

    @OnClick(R.id.btn_emergency)
    public void onClickEmergency() {

        openMenu(new EmergencyFragment());
    }

    @OnClick(R.id.btn_tourism)
    public void onClickTourism() {

        openMenu(new TourismFragment());
    }

    @OnClick(R.id.btn_venue)
    public void onClickVenue() {

        openMenu(new ArenaFragment());
    }

    @OnClick(R.id.title_news)
    public void onClickNewsTitle() {

        openMenu(new NewsFragment());
    }
    @OnClick(R.id.title_attr)
    public void onClickAttrTitle() {

        openMenu(new AttractionFragment());
    }



    @OnClick(R.id.title_culinary)
    public void onClickCulinary() {

        openMenu(new CulinaryFragment());

    }

    @OnClick(R.id.btn_spot)
    public void onClickSpot() {

        openMenu(new TransportFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, root);

        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Games Connect");
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle("Asian Games 2018");

        // The adapters exist before the fetches are queued, because each successful reply adds its
        // items straight into them.
        articleAdapter = new ArticleAdapter(this, "horizontal");
        culinaryAdapter = new CulinaryAdapter(this, "horizontal");
        attractionAdapter = new AttractionAdapter(this, "horizontal");
        fetchNews();
        fetchCulinary();
        fetchAttraction();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setHeaderBg(true, getActivity());

        // Stops any auto-swipe left running, along with its queued callback, then loads the
        // slides again, which starts it anew.
        if(swipeTimer != null) {
            swipeTimer.cancel();
        }
        if(handler != null) {
            handler.removeCallbacks(Update);
        }
        loadAds(root);
    }

    /**
     * Starts a new slide list, leaving the one the pager shows until init, then adds at most one
     * random ad. loadSlider runs after both success and failure, so news slides still load when
     * ads fail.
     */
    private void loadAds(final View view) {
        slideArray = new ArrayList<Slide>();
        Call<List<Ad>> responseCall = restManager.getAPIService().ads("testCustomer", 0,0);
        responseCall.enqueue(new Callback<List<Ad>>() {
            @Override
            public void onResponse(Call<List<Ad>> call, Response<List<Ad>> response) {
                List<Ad> adList = response.body();
                if(adList != null && !adList.isEmpty()) {
                    Random rand = new Random();
                    int max = adList.size();
                    // nextInt((max - 1) + 1) is nextInt(max), giving 0 to max-1; adding one gives
                    // 1 to max, and the get below subtracts one again. With 3 ads the index is 0,
                    // 1 or 2, each equally likely.
                    int randomNum = rand.nextInt((max - 1) + 1) + 1;
                    Ad ad = adList.get(randomNum - 1);
                    Slide slide = new Slide();
                    slide.setTitle(ad.getTitle());

                    // The asset URL is appended to a fixed host. When the ad has no asset URL, a
                    // redirect to youtube.com gets that video's hqdefault thumbnail instead, and
                    // any other redirect keeps the string built here.
                    String assetUrl = "http://games-api.example"+ad.getAssetUrl();
                    if(ad.getAssetUrl() == null) {
                        String domain = Utils.getDomainName(ad.getRedirectUrl());
                        if(domain.equals("youtube.com")) {
                            String yid = Utils.getYoutubeId(ad.getRedirectUrl());
                            assetUrl = "https://img.youtube.com/vi/"+yid+"/hqdefault.jpg";
                        }
                        slide.setImage(assetUrl);

                    } else {
                        slide.setImage(assetUrl);
                    }

                    // The "AD" type and the redirect URL travel with the slide into SlideAdapter.
                    slide.setType("AD");
                    slide.setUrl(ad.getRedirectUrl());
                    slideArray.add(slide);

                }

                // Runs whether or not an ad was added, including error replies whose body is null.
                loadSlider(view);
            }

            @Override
            public void onFailure(Call<List<Ad>> call, Throwable t) {
                if(t.getMessage() != null) {
                    Log.e("ERROR", t.getMessage());
                }
                loadSlider(view);
            }
        });
    }

    private void loadSlider(final View view) {
        // Each article in the reply becomes a NEWS slide after the ad; the pager is rebuilt only
        // here, so when this call fails the pager keeps whatever it showed before.
        Call<List<Article>> responseCall = restManager.getAPIService().articles("Basic <BASIC_AUTH_CREDENTIALS>","testCustomer", "published", "all",5,1, "published_date:DESC");
        responseCall.enqueue(new Callback<List<Article>>() {
            @Override
            public void onResponse(Call<List<Article>> call, Response<List<Article>> response) {
                List<Article> articleList = response.body();
                // An error status has no body: the slider then shows the ad alone.
                for (int i=0; articleList != null && i < articleList.size(); i++) {
                    Article article = articleList.get(i);
                    Slide slide = new Slide();
                    slide.setTitle(article.getTitle());
                    slide.setImage(article.getThumbnail());
                    slide.setType("NEWS");
                    slide.setUrl(article.getLink());
                    slideArray.add(slide);
                }

                // An exception from init is caught and logged, so it does not escape the callback.
                try {
                    init(view);
                } catch (Exception e) {
                    Log.e("ERROR", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<List<Article>> call, Throwable t) {
                Log.e("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-swiping while the fragment is not visible; onResume starts it again through
        // loadAds.
        if(swipeTimer != null) {
            swipeTimer.cancel();
        }
        if(handler != null) {
            handler.removeCallbacks(Update);
        }
    }

    /**
     * Builds the pager from slideArray and links the circle indicator, then replaces any earlier
     * timer and queued callback, so only one swipe schedule runs at a time.
     */
    private void init(View view) {
        for(int i=0;i<XMEN.size();i++)
            slideArray.add(XMEN.get(i));

        mPager = (ViewPager) view.findViewById(R.id.pager);
        mPager.setAdapter(new SlideAdapter(getActivity(), slideArray));
        CircleIndicator indicator = (CircleIndicator)view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        if(swipeTimer != null) {
            swipeTimer.cancel();
        }
        if(handler != null) {
            handler.removeCallbacks(Update);
        }

        // new Handler() binds to the calling thread's looper; on Android, Retrofit delivers init's
        // caller on the main thread, so Update changes the pager on the UI thread.
        handler = new Handler();
        Update = new Runnable() {
            public void run() {
                // currentPage is static and can exceed the size of a rebuilt list, so it wraps
                // here. With 4 slides, a tick at 3 shows slide 3 and leaves 4, and the next tick
                // resets to 0 and shows the first slide.
                if (currentPage >= slideArray.size()) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        // The first tick comes after 5000 ms, then one every 5000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);
    }

    private void fetchNews() {
        Call<List<News>> responseCall = restManager.getBaseService().getNewsLimit(6);
        responseCall.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                // Only a successful reply fills the adapter and attaches the list; on an error
                // status the news list gets no adapter.
                if (response.isSuccessful()) {

                    List<News> articleList = response.body();

                    for (int i=0; i<articleList.size(); i++) {
                        articleAdapter.addItem(articleList.get(i));
                    }

                    setupNews();
                }

            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                // The failure toast is skipped when the fragment is no longer attached, since
                // getActivity would then have no activity to show it in.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "NEWS: "+t.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("NEWS", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Attaches the adapter with a fresh recycled view pool and a horizontal, non-reversed layout
     * manager; setHasFixedSize tells the RecyclerView that adapter changes don't alter its own
     * size.
     */
    private void setupNews() {
        rvNews.setHasFixedSize(true);
        rvNews.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvNews.setAdapter(articleAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        rvNews.setLayoutManager(layoutManager);
    }

    private void fetchCulinary() {
        Call<List<Culinary>> responseCall = restManager.getBaseService().getCulinaryLimit(7, "rand");
        responseCall.enqueue(new Callback<List<Culinary>>() {
            @Override
            public void onResponse(Call<List<Culinary>> call, Response<List<Culinary>> response) {
                if (response.isSuccessful()) {
                    List<Culinary> culinaryList = response.body();

                    for (int i=0; i<culinaryList.size(); i++) {
                        culinaryAdapter.addItem(culinaryList.get(i));
                    }

                    setupCulinary();
                }

            }

            // Culinary failures end here with no message, unlike the news and attraction fetches,
            // which show a toast.
            @Override
            public void onFailure(Call<List<Culinary>> call, Throwable t) {

            }
        });
    }

    private void setupCulinary() {
        rvCulinary.setHasFixedSize(true);
        rvCulinary.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvCulinary.setAdapter(culinaryAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        rvCulinary.setLayoutManager(layoutManager);
    }

    private void fetchAttraction() {
        Call<List<Attraction>> responseCall = restManager.getBaseService().getAttractionLimit(6, "rand");
        responseCall.enqueue(new Callback<List<Attraction>>() {
            @Override
            public void onResponse(Call<List<Attraction>> call, Response<List<Attraction>> response) {
                // As with news, only a successful reply fills the attraction adapter and attaches
                // it to the list.
                if (response.isSuccessful()) {
                    List<Attraction> attractionList = response.body();

                    for (int i=0; i<attractionList.size(); i++) {
                        attractionAdapter.addItem(attractionList.get(i));
                    }

                    setupAttraction();

                }
            }

            @Override
            public void onFailure(Call<List<Attraction>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity(), "ATTRACTION: "+t.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }

    private void setupAttraction() {
        rvAttraction.setHasFixedSize(true);
        rvAttraction.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvAttraction.setAdapter(attractionAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false);
        rvAttraction.setLayoutManager(layoutManager);
    }

    /**
     * Every section button except schedule opens its fragment through this method, passing true to
     * MainActivity.openFragment.
     */
    private void openMenu(Fragment fragment) {
        MainActivity.openFragment(getActivity(),true,fragment);
    }

    /**
     * Opens NewsActivity with the chosen item serialized by Gson under the "data" extra; when the
     * adapter returns null for the position, nothing opens.
     */
    @Override
    public void onClick(int position) {
        News news = articleAdapter.getSelectedItem(position);
        if(news != null) {
            Intent intent =new Intent(getActivity(), NewsActivity.class);
            intent.putExtra("data", new Gson().toJson(news));
            startActivity(intent);
        }
    }

    /**
     * Same pattern for culinary items: JSON under "data" to CulinaryDetailActivity, and nothing
     * happens on a null item.
     */
    @Override
    public void onClickCulinary(int position) {
        Culinary culinary = culinaryAdapter.getSelectedItem(position);
        if(culinary != null) {
            Intent intent =new Intent(getActivity(), CulinaryDetailActivity.class);
            intent.putExtra("data", new Gson().toJson(culinary));
            startActivity(intent);
        }
    }

    /**
     * Same pattern for attractions, opening AttractionDetailActivity.
     */
    @Override
    public void onClickAttraction(int position) {
        Attraction attraction = attractionAdapter.getSelectedItem(position);
        if(attraction != null) {
            Intent intent =new Intent(getActivity(), AttractionDetailActivity.class);
            intent.putExtra("data", new Gson().toJson(attraction));
            startActivity(intent);
        }
    }
}
