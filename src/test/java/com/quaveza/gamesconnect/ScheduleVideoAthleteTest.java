/*
 * Robolectric tests of the schedule, video, athlete, medal tally and settings screens reached from
 * MainActivity, plus direct checks of two adapters and of Utils' YouTube helpers. setUp sets the
 * default time zone to Asia/Jakarta so rendered times do not depend on the host, registers a Glide
 * loader that records each requested URL and fails every load, then signs in; tearDown restores
 * the zone. Helpers open drawer items, fetch view pager pages, lay lists out on 480 x 800 and
 * scroll them, while waitUntil polls for network results. Tests that point the app at a failing
 * address restore the properties in a finally block.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.gson.Gson;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Vod;
import com.quaveza.gamesconnect.ui.schedule.EventAdapter;
import com.quaveza.gamesconnect.ui.schedule.EventFragment;
import com.quaveza.gamesconnect.ui.setting.AboutFragment;
import com.quaveza.gamesconnect.ui.setting.PrivacyFragment;
import com.quaveza.gamesconnect.ui.vod.VodAdapter;
import com.quaveza.gamesconnect.ui.vod.VodFragment;
import com.quaveza.gamesconnect.ui.vod.VodWatchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Schedule, videos, athletes, medal tally and settings, each from MainActivity. */
public class ScheduleVideoAthleteTest extends AppTestBase {
    /** URLs Glide was asked to load; the loader below answers none, so nothing leaves the host. */
    private final List<String> images = new CopyOnWriteArrayList<>();
    /**
     * The host's zone, saved in setUp and restored in tearDown so other tests keep it.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // Times such as 19:30 and 09:00 below assume this zone, UTC+7.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // Registering for GlideUrl to InputStream replaces Glide's network loader for the whole
        // app during these tests.
        Glide.get(app()).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            public ModelLoader<GlideUrl, InputStream> build(android.content.Context c, GenericLoaderFactory f) {
                return (url, w, h) -> {
                    // The URL is recorded when a fetcher is built, before any data is asked for.
                    images.add(url.toStringUrl());
                    return new DataFetcher<InputStream>() {
                        // Every load fails, so no image is downloaded.
                        public InputStream loadData(Priority p) throws Exception { throw new java.io.IOException("offline"); }
                        public void cleanup() { }
                        public String getId() { return url.toStringUrl(); }
                        public void cancel() { }
                    };
                };
            }

            public void teardown() { }
        });
        // Signed in after Glide is set up, so any image asked for while signing in is recorded
        // too.
        signInSeededUser();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void scheduleShowsOneTabPerDayWithItsEvents() throws Exception {
        MainActivity main = startMain();
        shown(main).getView().findViewById(R.id.menu_schedule).performClick();
        Fragment schedule = shown(main);
        assertTrue(schedule instanceof EventFragment);
        TabLayout tabs = schedule.getView().findViewById(R.id.tabs);
        // One tab per day: the seeded events span 3 days.
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("19 Aug", tabs.getTabAt(0).getText());

        View row = row(page(schedule, 0), 1);
        assertEquals("Football Men's Group A", text(row, R.id.tv_name));
        // tv_sub shows the full date, while the tab shows day and month only.
        assertEquals("19 Aug 2018", text(row, R.id.tv_sub));
        assertEquals("19:30", text(row, R.id.tv_time));
        assertEquals("Gelora Bung Karno Main Stadium", text(row, R.id.tv_arena));
        assertEquals("Football", text(row, R.id.tv_category));
        assertEquals("Indonesia against Hong Kong in the last group match.", text(row, R.id.tv_description));

        tabs.getTabAt(1).select();
        // The second tab's page must list its own day's events.
        row = row(page(schedule, 1), 0);
        assertEquals("Athletics Men's 100m - Heats", text(row, R.id.tv_description));
    }

    /** Arenas joined by ",", the first tag as category, the name for a missing description. */
    @Test
    public void eventRowJoinsArenasAndFallsBackToTheName() {
        // A no-op click listener; only binding is checked.
        EventAdapter adapter = new EventAdapter(p -> { });
        // 1534644000000 ms is 2018-08-19 02:00 UTC, which is 09:00 in Jakarta; there is no
        // description field.
        adapter.addItem(new Gson().fromJson("{\"name\":\"Relay\",\"start_time\":1534644000000,"
                + "\"arenas\":[{\"name\":\"A\"},{\"name\":\"B\"}],\"tags\":[{\"name\":\"Athletics\"},{\"name\":\"Relay\"}]}", Event.class));
        EventAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, 0);
        // Arena names are joined by a bare comma with no space.
        assertEquals("A,B", text(holder.itemView, R.id.tv_arena));
        assertEquals("Athletics", text(holder.itemView, R.id.tv_category));
        assertEquals("Relay", text(holder.itemView, R.id.tv_description));
        assertEquals("09:00", text(holder.itemView, R.id.tv_time));
        // The description view stays visible because it shows the name in place of the missing
        // description.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_description).getVisibility());
    }

    @Test
    public void homeVideoListsAllVideosWithYoutubeThumbnailsAndPlaysOnTap() throws Exception {
        MainActivity main = startMain();
        shown(main).getView().findViewById(R.id.menu_vod).performClick();
        Fragment vod = shown(main);
        assertTrue(vod instanceof VodFragment);
        RecyclerView list = rv(vod);
        // The home video list shows all 8 seeded videos.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        View first = row(vod, 0);
        assertEquals("Press conference after the final", text(first, R.id.tv_name));
        // The thumbnail URL is built from the video id in the img.youtube.com hqdefault pattern.
        waitUntil(() -> images.contains("https://img.youtube.com/vi/BdmPress005/hqdefault.jpg"));

        first.performClick();
        // The tap must start the standalone YouTube player with that video id.
        assertPlays(main, "BdmPress005");
    }

    @Test
    public void drawerVideoPagesFiveATimePerSportAndStopsAtAShortPage() throws Exception {
        MainActivity main = startMain();
        Fragment watch = drawer(main, R.id.nav_video);
        assertTrue(watch instanceof VodWatchFragment);
        TabLayout tabs = watch.getView().findViewById(R.id.tabs);
        // One tab per sport: 5 in the seed data.
        waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("Badminton", tabs.getTabAt(0).getText());

        Fragment badminton = page(watch, 0);
        RecyclerView list = rv(badminton);
        // Page 1 brings at least 5 videos.
        waitUntil(() -> list.getAdapter().getItemCount() >= 5);
        SwipeRefreshLayout swipe = badminton.getView().findViewById(R.id.swipe);
        // A pull while the next page is on its way drops that page: page 1 shows alone.
        synchronized (ReflectionHelpers.getField(server, "store")) {
            scrollToEnd(list);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            // Advances the main looper's clock by one second so the refresh's delayed work runs
            // inside the lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitUntil(() -> !swipe.isRefreshing());
        // Gives the late page answer time to arrive off the main thread; the idle that follows
        // delivers it, so a count of 5 proves it was dropped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // 6 is the 5 from page 1 plus a short page 2 of one video.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        waitUntil(() -> !swipe.isRefreshing());
        scrollToEnd(list);
        // A page shorter than 5 ends paging, so scrolling again starts no request.
        assertFalse("no page after a short page", swipe.isRefreshing());

        row(badminton, 0).performClick();
        assertPlays(main, "BdmPress005");
    }

    @Test
    public void reusedVideoRowShowsNoDateOfTheVideoBefore() {
        VodAdapter adapter = new VodAdapter(p -> { });
        adapter.addItem(new Gson().fromJson("{\"title\":\"Final\",\"created\":\"2018-08-20\"}", Vod.class));
        // The second video has no created date.
        adapter.addItem(new Gson().fromJson("{\"title\":\"Heats\"}", Vod.class));
        VodAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder twice acts as a reused row.
        adapter.onBindViewHolder(holder, 1);
        // The first video's date must be cleared, not left in place.
        assertEquals("", text(holder.itemView, R.id.tv_sub));
    }

    @Test
    public void videoListsStopTheSpinnerOnAnErrorStatus() throws Exception {
        MainActivity main = startMain();
        Fragment watch = drawer(main, R.id.nav_video);
        TabLayout tabs = watch.getView().findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 5);
        System.setProperty(StubServer.API_URL_PROPERTY, server.baseUrl("missing"));
        System.setProperty(StubServer.BASE_URL_PROPERTY, server.baseUrl("missing"));
        try {
            ((ViewPager) watch.getView().findViewById(R.id.viewpager)).setCurrentItem(4);
            SwipeRefreshLayout tab = page(watch, 4).getView().findViewById(R.id.swipe);
            waitUntil(() -> !tab.isRefreshing());

            // A second activity, so the home video list also loads from the failing address.
            MainActivity home = startMain();
            shown(home).getView().findViewById(R.id.menu_vod).performClick();
            SwipeRefreshLayout all = shown(home).getView().findViewById(R.id.swipe);
            waitUntil(() -> !all.isRefreshing());
            // After the error the list is empty and its spinner is stopped.
            assertEquals(0, rv(shown(home)).getAdapter().getItemCount());
        } finally {
            server.setSystemProperties();
        }
    }

    @Test
    public void athletesPageSixAtATimeSwitchLayoutKeepTheChoiceAndOpenDetails() throws Exception {
        MainActivity main = startMain();
        Fragment athletes = drawer(main, R.id.nav_athlete);
        RecyclerView grid = rv(athletes);
        // The grid is the layout used before any choice is saved.
        assertTrue(grid.getLayoutManager() instanceof StaggeredGridLayoutManager);
        // The first page brings 6 athletes.
        waitUntil(() -> grid.getAdapter().getItemCount() >= 6);
        // A next page that fails is asked for again by the next scroll, not skipped.
        System.setProperty(RestManager.API_URL_PROPERTY, server.baseUrl("missing"));
        // This RestManager is built while the property points at the failing path; the properties
        // are restored at once for everything else.
        ReflectionHelpers.setField(athletes, "restManager", new RestManager());
        server.setSystemProperties();
        SwipeRefreshLayout spinner = athletes.getView().findViewById(R.id.swipe);
        scrollToEnd(grid);
        // The failed page request must stop the spinner.
        waitUntil(() -> !spinner.isRefreshing());
        // A manager built after the properties were restored.
        ReflectionHelpers.setField(athletes, "restManager", new RestManager());
        // Scrolling back up first makes the next scroll reach the end anew and ask for the page
        // again.
        grid.scrollBy(0, -100000);
        scrollToEnd(grid);
        // 9 is page 1's 6 plus the 3 of the page asked for again, so that page was not skipped.
        waitUntil(() -> grid.getAdapter().getItemCount() == 9);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // While the grid shows, its own action is hidden and the linear one shown; the switch
        // reverses both.
        assertFalse(toolbar.getMenu().findItem(R.id.action_grid).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_linear, 0);
        assertTrue(toolbar.getMenu().findItem(R.id.action_grid).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.action_linear).isVisible());
        // The choice is saved as false under "athlete_layout", whose default is read as true.
        assertFalse(app().getSharedPreferences(Utils.PREFS_NAME, 0).getBoolean("athlete_layout", true));

        // Opening the screen again must read the saved choice and use a linear list.
        RecyclerView list = rv(drawer(main, R.id.nav_athlete));
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        waitUntil(() -> list.getAdapter().getItemCount() >= 6);
        // A missing prize shows as "-".
        assertEquals("-", text(row(shown(main), 4), R.id.tv_prize));
        row(shown(main), 0).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AthleteActivity.class.getName(), next.getComponent().getClassName());
        AthleteActivity detail = Robolectric.buildActivity(AthleteActivity.class, next).setup().get();
        assertEquals("Bayu Saputra", detail.getSupportActionBar().getTitle());
        View d = detail.getWindow().getDecorView();
        assertEquals("Indonesia", text(d, R.id.tv_country));
        assertEquals("20 Oct 1996", text(d, R.id.tv_dob));
        // The detail values carry a ": " prefix, and missing ones show ": -".
        assertEquals(": 68.5", text(d, R.id.tv_weight));
        assertEquals(": Right", text(d, R.id.tv_hand));
        assertEquals(": -", text(d, R.id.tv_foot));
        assertEquals(": -", text(d, R.id.tv_facebook));
    }

    @Test
    public void medalTallyInServerOrderAndPullToRefreshReloads() throws Exception {
        MainActivity main = startMain();
        Fragment medal = drawer(main, R.id.nav_medal);
        WebView web = medal.getView().findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null); // '#' stays page text
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // A row holds the rank, a 20 px high flag, the country name and the total in bold.
        assertTrue(html.contains("<td>1</td><td style='vertical-align:middle'><img height='20' "
                + "src='http://img.example/flags/cn.png'/> China</td><td><b>132</b></td>"));
        // Countries stay in the server's order, so Japan comes before the Republic of Korea.
        assertTrue(html.indexOf("Japan") < html.indexOf("Republic of Korea"));
        // In the page text "&" becomes &amp; and the apostrophe &#39;.
        assertTrue(html.contains("<td>9</td><td style='vertical-align:middle'><img height='20' src='"
                + "http://img.example/flags/kp.png?w=20&amp;h=14'/> Democratic People&#39;s Republic of Korea</td>"));

        SwipeRefreshLayout swipe = medal.getView().findViewById(R.id.swipe);
        // Blanks the page, so finding China again afterwards proves the refresh reloaded it.
        web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // the pull's own handler
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Advances the main looper's clock by one second so the refresh's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("China"));
        // The spinner must be stopped once the reload has finished.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void settingOpensAboutPrivacyTextAndTheStoreListing() throws Exception {
        MainActivity main = startMain();
        ListView lv = drawer(main, R.id.nav_setting).getView().findViewById(R.id.lv);
        // Item 0 opens About, item 1 Privacy and item 2 the store listing.
        lv.performItemClick(null, 0, 0);
        assertTrue(shown(main) instanceof AboutFragment);
        main.getSupportFragmentManager().popBackStackImmediate();

        lv.performItemClick(null, 1, 1);
        Fragment privacy = shown(main);
        assertTrue(privacy instanceof PrivacyFragment);
        TextView content = privacy.getView().findViewById(R.id.tv_content);
        // The policy text loads asynchronously, so it is polled for.
        waitUntil(() -> content.getText().toString().contains("Privacy Policy"));
        assertTrue(content.getText().toString().contains("Games Connect stores your name and email"));
        // The HTML is rendered, so no raw tags reach the text.
        assertFalse(content.getText().toString().contains("<p>"));
        main.getSupportFragmentManager().popBackStackImmediate();

        lv.performItemClick(null, 2, 2);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store listing is opened with ACTION_VIEW and this package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.quaveza.gamesconnect", store.getDataString());
    }

    @Test
    public void youtubeIdAndDomainRules() {
        assertEquals("Bdm0R32Rlly", Utils.getYoutubeId("https://www.youtube.com/watch?v=Bdm0R32Rlly"));
        // The v parameter is found even after other parameters, and - and _ count as id
        // characters.
        assertEquals("a_b-C1", Utils.getYoutubeId("http://m.youtube.com/watch?feature=share&v=a_b-C1&t=10"));
        assertEquals("BdmIstora02", Utils.getYoutubeId("https://youtu.be/BdmIstora02?t=3"));
        // Without a scheme the embed path still yields the id.
        assertEquals("BdmPress005", Utils.getYoutubeId("youtube.com/embed/BdmPress005"));
        assertNull(Utils.getYoutubeId("https://vimeo.com/watch?v=abc"));
        // A YouTube URL with no video id yields null, as do other hosts and null.
        assertNull(Utils.getYoutubeId("https://www.youtube.com/channel/UC1"));
        assertNull(Utils.getYoutubeId(null));

        assertEquals("youtube.com", Utils.getDomainName("https://WWW.YouTube.com/watch?v=x"));
        assertEquals("m.youtube.com", Utils.getDomainName("https://m.youtube.com/watch?v=x"));
        assertEquals("youtu.be", Utils.getDomainName("https://youtu.be/x"));
        // Without a scheme no host is parsed, so the result is "".
        assertEquals("", Utils.getDomainName("youtube.com/watch?v=x"));
        // A space in the host makes it unparseable, giving "".
        assertEquals("", Utils.getDomainName("http://bad host/"));
        assertEquals("", Utils.getDomainName(null));
    }

    private static Fragment drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the activity's navigation handler directly with the menu item, as a drawer tap
        // would.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        return shown(main);
    }

    /** The page fragment the host's view pager shows at position. */
    private static Fragment page(Fragment host, int position) {
        ViewPager pager = host.getView().findViewById(R.id.viewpager);
        // Runs pending main-looper work first, so any posted pager setup has happened.
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static RecyclerView rv(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv);
    }

    /** The laid-out row at position of the fragment's list. */
    private static View row(Fragment fragment, int position) throws Exception {
        RecyclerView list = rv(fragment);
        // Scrolling alone creates no holder until the list is laid out again, hence the polled
        // re-layout.
        list.scrollToPosition(position);
        waitUntil(() -> lay(list).findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls as a finger would, so the list's scroll listener sees its end. */
    private static void scrollToEnd(RecyclerView list) {
        // 100000 px is far past the end of any of these lists.
        lay(list).scrollBy(0, 100000);
    }

    /** Lays the list out on a 480 x 800 screen area. */
    private static RecyclerView lay(RecyclerView list) {
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
        // Without a measure and layout the list creates no rows and scrolls nowhere.
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void assertPlays(MainActivity main, String videoId) {
        Intent play = shadowOf(main).getNextStartedActivity();
        // The YouTube standalone player is started by this action string, with the id in the
        // "video_id" extra.
        assertEquals("com.google.android.youtube.api.StandalonePlayerActivity.START", play.getAction());
        assertEquals(videoId, play.getStringExtra("video_id"));
    }

    private static String text(View root, int id) {
        // Unlike HomeTest's helper this does not trim, so expected values include any leading text
        // such as ": ".
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
