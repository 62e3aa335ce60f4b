/*
 * Robolectric tests drive MainActivity's home screen and the screens it opens, against a local
 * StubServer whose addresses reach the app through system properties. Each test signs in, starts
 * the activity, waits for network results with waitUntil and checks what is shown, which intents
 * are started, and the detail activities built from those intents. The helpers lay lists out,
 * click, pop the back stack and idle the main looper so posted work runs. Tests that point the app
 * at another address restore it with server.setSystemProperties in a finally block, so later tests
 * see the seeded server again.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.model.Slide;
import com.quaveza.gamesconnect.ui.arena.ArenaFragment;
import com.quaveza.gamesconnect.ui.attraction.AttractionDetailActivity;
import com.quaveza.gamesconnect.ui.attraction.AttractionFragment;
import com.quaveza.gamesconnect.ui.culinary.CulinaryDetailActivity;
import com.quaveza.gamesconnect.ui.culinary.CulinaryFragment;
import com.quaveza.gamesconnect.ui.emergency.EmergencyFragment;
import com.quaveza.gamesconnect.ui.home.MainFragment;
import com.quaveza.gamesconnect.ui.hotel.HotelDetailActivity;
import com.quaveza.gamesconnect.ui.news.NewsActivity;
import com.quaveza.gamesconnect.ui.news.NewsFragment;
import com.quaveza.gamesconnect.ui.restaurant.RestaurantDetailActivity;
import com.quaveza.gamesconnect.ui.schedule.EventFragment;
import com.quaveza.gamesconnect.ui.tourism.TourismFragment;
import com.quaveza.gamesconnect.ui.transport.TransportFragment;
import com.quaveza.gamesconnect.ui.vod.VodFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Home, the news/culinary/attraction lists, tourism and arenas, from MainActivity. */
public class HomeTest extends AppTestBase {
    /**
     * Gives each test a fresh directory for the ads server's copied data, deleted after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Null until serverWithAds runs; stopped when replaced and in the finally block of the test
     * that starts it.
     */
    private StubServer ads;

    @Test
    public void homeShowsListsSliderAndOpensItemsAndMenus() throws Exception {
        signInSeededUser();
        setLocation(-6.2186, 106.8019);
        MainActivity activity = startMain();
        // Waiting here means every count checked below is final, not a partial load.
        Fragment home = loadedHome(activity);
        ViewPager pager = (ViewPager) find(home, R.id.pager);

        // One ad, then the 5 newest published articles, with the indicator.
        assertEquals(6, pager.getAdapter().getCount());
        // The indicator has one child per slider page: 1 ad plus 5 articles gives 6.
        assertEquals(6, ((ViewGroup) find(home, R.id.indicator)).getChildCount());
        String[] newest = {"Medal day two: the results", "Medal day one: the results", "Palembang's food trail",
                "Ten things to know before match day", "How to get to Senayan by public transport"};
        for (int i = 0; i < 5; i++) {
            // Position 0 is the ad, so article i sits at page i + 1, in newest-first order.
            assertEquals(newest[i], text(page(pager, i + 1), R.id.tv_title));
        }
        // Page 1 is the newest article; clicking it must open that article's link with
        // ACTION_VIEW.
        page(pager, 1).performClick();
        assertView(activity, "http://games-connect.example/articles/day2");

        // openDetail also builds NewsActivity from the captured intent and checks its title and
        // the start of its text.
        click(row(rv(home, R.id.rv_news), 0));
        openDetail(activity, NewsActivity.class, "Athletics heats start on Monday", "The 100 m heats open");
        View dish = row(rv(home, R.id.rv_culinary), 2);
        click(dish);
        // The expected title is read from the clicked row itself; a null text only requires
        // non-empty content.
        openDetail(activity, CulinaryDetailActivity.class, text(dish, R.id.tv_name), null);
        View sight = row(rv(home, R.id.rv_attraction), 0);
        click(sight);
        openDetail(activity, AttractionDetailActivity.class, text(sight, R.id.tv_name), null);

        // Each pair is the view id clicked on the home screen and the fragment class that must
        // then be shown.
        Object[][] menus = {{R.id.menu_schedule, EventFragment.class}, {R.id.menu_vod, VodFragment.class},
                {R.id.menu_emergency, EmergencyFragment.class}, {R.id.menu_tourism, TourismFragment.class},
                {R.id.menu_venue, ArenaFragment.class}, {R.id.menu_transport, TransportFragment.class},
                {R.id.news_more, NewsFragment.class}, {R.id.attraction_more, AttractionFragment.class},
                {R.id.culinary_more, CulinaryFragment.class}};
        // Back after each open brings MainFragment back, so the next id is looked up on the home
        // screen and not on the screen just opened.
        for (Object[] menu : menus) {
            assertEquals(menu[1], open(activity, (Integer) menu[0]).getClass());
            back(activity);
            assertTrue(shown(activity) instanceof MainFragment);
        }
    }

    @Test
    public void sliderAdsHorizontalCardsAndAutoSwipe() throws Exception {
        signInSeededUser();
        // A redirect-only YouTube ad shows the video's thumbnail.
        serverWithAds("[{\"title\":\"Mascots\",\"redirect_url\":\"https://www.youtube.com/watch?v=Mascot18Xyz\"}]");
        try {
            // Built here rather than through startMain so that the controller is kept and the
            // lifecycle can be driven later.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Fragment home = loadedHome(controller.get());
            final ViewPager pager = (ViewPager) find(home, R.id.pager);
            // Reads the adapter's private slides list to check the image derived for the ad.
            List<Slide> slides = ReflectionHelpers.getField(pager.getAdapter(), "slides");
            // The video id Mascot18Xyz is taken from the redirect URL and placed in the
            // img.youtube.com hqdefault pattern.
            assertEquals("https://img.youtube.com/vi/Mascot18Xyz/hqdefault.jpg", slides.get(0).getImage());

            // "horizontal" cards: 350 px wide, 180 px pictures; news cards hide date and author.
            for (int id : new int[]{R.id.rv_news, R.id.rv_culinary, R.id.rv_attraction}) {
                // row lays the list out on 1080 x 1920 so that the holder for row 0 exists.
                View card = row(rv(home, id), 0);
                assertEquals(350, card.findViewById(R.id.cvItem).getLayoutParams().width);
                assertEquals(180, card.findViewById(R.id.thumb).getLayoutParams().height);
                // True only for the news list, where tv_sub exists and is GONE; for culinary and
                // attraction rows the comparison expects false.
                assertEquals(id == R.id.rv_news, card.findViewById(R.id.tv_sub) != null
                        && card.findViewById(R.id.tv_sub).getVisibility() == View.GONE);
            }

            // Auto-swipe: after the last page, or from an index saved beyond it, the next swipe
            // goes back to the first. (Run here: other tests' home screens share the static index.)
            Runnable swipe = ReflectionHelpers.getField(home, "Update");
            // 6 is one past the last index (5) and 9 is further beyond; both must wrap to page 0.
            for (int saved : new int[]{6, 9}) {
                // The field is static, so the value set here is seen by every MainFragment.
                ReflectionHelpers.setStaticField(MainFragment.class, "currentPage", saved);
                // Starting from page 3 shows that the runnable moved the pager to 0, rather than
                // leaving it where it was.
                pager.setCurrentItem(3, false);
                swipe.run();
                assertEquals(0, pager.getCurrentItem());
            }
            // Back from the background the slides load again and auto-swipe runs on.
            final PagerAdapter stopped = pager.getAdapter();
            // A full background-and-return cycle on the same activity instance.
            controller.pause().stop().restart().resume();
            // A new adapter instance shows that the slides were loaded again.
            waitUntil(() -> pager.getAdapter() != stopped);
            pager.setCurrentItem(3, false);
            // The page leaves 3 with no manual swipe, so auto-swipe is running again.
            waitUntil(() -> pager.getCurrentItem() != 3);

            // Ads that fail to load leave the slider with the articles alone.
            serverWithAds("[{\"title\":{}}]");
            // A fresh activity served by the ads server whose one ad item has an object as its
            // title.
            final ViewPager only = (ViewPager) find(shown(startMain()), R.id.pager);
            waitUntil(() -> only.getAdapter() != null);
            // 5 pages means only the articles, with no ad page.
            assertEquals(5, only.getAdapter().getCount());
        } finally {
            // Runs even if an assertion failed, so the ads server never outlives the test and the
            // app points at the seeded server again.
            ads.stop();
            server.setSystemProperties();
        }
    }

    @Test
    public void homeTakesArticleErrorsAndFailuresAfterClosingWithoutCrash() throws Exception {
        signInSeededUser();
        // The article request gets an error answer from a path the server does not serve.
        System.setProperty(StubServer.API_URL_PROPERTY, server.baseUrl("missing"));
        try {
            final ViewPager pager = (ViewPager) find(shown(startMain()), R.id.pager);
            waitUntil(() -> pager.getAdapter() != null);
            // After the error the slider gets an adapter with no pages, not a null one.
            assertEquals(0, pager.getAdapter().getCount());

            // The lists' requests fail only after the home screen was closed.
            try (ServerSocket hangUp = new ServerSocket(0)) {
                // Nothing listens on port 1 of localhost, so API requests fail to connect.
                System.setProperty(StubServer.API_URL_PROPERTY, "http://127.0.0.1:1/api/");
                System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + hangUp.getLocalPort() + "/");
                // The activity is created and destroyed at once, so the failures of its requests
                // arrive after the screen is gone.
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
                // accept waits at most 1 s; a timeout means no more requests are coming.
                hangUp.setSoTimeout(1000);
                try {
                    while (true) {
                        // Closing each connection at once makes that request fail with no answer.
                        hangUp.accept().close();
                    }
                } catch (SocketTimeoutException allFailed) {
                    // Runs the callbacks the failures posted to the main looper; the test passes
                    // if none of them throws on the closed screen.
                    ShadowLooper.idleMainLooper();
                }
            }
        } finally {
            server.setSystemProperties();
        }
    }

    @Test
    public void contentListsLoadRefreshAndOpenItems() throws Exception {
        signInSeededUser();
        MainActivity activity = startMain();
        // links, details, titles and texts are parallel arrays read at the same index i.
        int[] links = {R.id.news_more, R.id.culinary_more, R.id.attraction_more};
        Class<?>[] details = {NewsActivity.class, CulinaryDetailActivity.class, AttractionDetailActivity.class};
        String[] titles = {"Badminton: hosts cruise into team quarter-finals", "Soto Betawi", "Kota Tua"};
        String[] texts = {"Indonesia beat Hong Kong 3-0", "Beef soup", "The old Batavia"};
        for (int i = 0; i < links.length; i++) {
            final RecyclerView rv = rv(open(activity, links[i]), R.id.rv);
            // Each list loads 8 items on its first page.
            waitUntil(() -> count(rv) == 8);
            final Object before = first(rv);
            SwipeRefreshLayout.OnRefreshListener refresh =
                    ReflectionHelpers.getField(find(shown(activity), R.id.swipe), "mListener");
            refresh.onRefresh();
            // Advances the main looper's clock by one second so delayed work posted by the refresh
            // runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // A different first item object shows that the list was reloaded and not just kept.
            waitUntil(() -> count(rv) == 8 && first(rv) != before);

            View second = row(rv, 1);
            // Rows in these full list screens span the width, unlike the 350 px cards on the home
            // screen.
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, second.getLayoutParams().width);
            click(second);
            openDetail(activity, details[i], titles[i], texts[i]);
            back(activity);
        }
    }

    @Test
    public void tourismHotelsNearDeviceRestaurantsNearFixedPoint() throws Exception {
        signInSeededUser();
        setLocation(-2.99, 104.76); // Palembang
        MainActivity activity = startMain();
        open(activity, R.id.menu_tourism);
        // The attraction entry is reached from inside the tourism screen.
        assertTrue(open(activity, R.id.menu_attraction) instanceof AttractionFragment);
        back(activity);

        final RecyclerView hotels = rv(open(activity, R.id.menu_hotel), R.id.rv_hotel);
        // Only one hotel lies near the Palembang location.
        waitUntil(() -> count(hotels) == 1);
        click(row(hotels, 0));
        openDetail(activity, HotelDetailActivity.class, "Novotel Palembang", "Close to Jakabaring");

        // The device moves to Senayan: the list shows the 3 hotels near it, no others.
        Location senayan = new Location(LocationManager.GPS_PROVIDER);
        senayan.setLatitude(-6.2186);
        senayan.setLongitude(106.8019);
        // simulateLocation hands the new fix to the listeners registered with LocationManager.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(senayan);
        waitUntil(() -> count(hotels) == 3);
        // Idling again and checking the count again shows that no late update changed the list.
        ShadowLooper.idleMainLooper();
        assertEquals(3, count(hotels));
        back(activity);
        // Leaving the hotel screen must unregister its location listener.
        assertTrue(shadowOf(app().getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());

        final RecyclerView restaurants = rv(open(activity, R.id.menu_restaurant), R.id.rv_restaurant);
        waitUntil(() -> count(restaurants) == 2);
        click(row(restaurants, 0));
        openDetail(activity, RestaurantDetailActivity.class, "Senayan Padang Corner", "Rendang");
    }

    @Test
    public void arenaSheetOpensDirections() throws Exception {
        signInSeededUser();
        MainActivity activity = startMain();
        // Row 3 is the last of the 4 arenas.
        View row = row(openArenas(activity), 3);
        assertEquals("Jakabaring Sport City", text(row, R.id.tv_name));
        assertEquals("Palembang, Indonesia", text(row, R.id.tv_location));
        click(row);
        // The sheet is the latest dialog; its decor view holds the sheet's views.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Jakabaring Sport City", text(sheet, R.id.tv_name));
        assertEquals("City: Palembang", text(sheet, R.id.tv_city));
        assertEquals("Country: Indonesia", text(sheet, R.id.tv_country));
        click(sheet.findViewById(R.id.btn_direction));
        // The direction is an ACTION_VIEW maps URL with the arena's address as daddr.
        assertView(activity, "http://maps.google.com/maps?daddr=Jl. Gubernur H. A. Bastari, Palembang");
    }

    @Test
    public void arenaDialogBelowApi23AndServerError() throws Exception {
        signInSeededUser();
        MainActivity activity = startMain();
        RecyclerView rv = openArenas(activity);
        // The real SDK_INT is saved and 22 forced only around the click, so that click takes the
        // pre-23 path; finally restores it for the rest of the run.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            click(row(rv, 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        // alertTitle is the appcompat library's id, not the app's.
        assertEquals("Gelora Bung Karno Main Stadium", text(view, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("City: Jakarta\nCountry: Indonesia", text(view, android.R.id.message));
        assertEquals("Get Direction", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertView(activity, "http://maps.google.com/maps?daddr=Jl. Pintu Satu Senayan, Jakarta");
        back(activity);

        // The arena request now gets an error status.
        System.setProperty(StubServer.BASE_URL_PROPERTY, server.baseUrl("missing"));
        try {
            open(activity, R.id.menu_venue);
            // The answer arrives off the main thread, so the toast is polled for rather than
            // asserted at once.
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            server.setSystemProperties();
        }
        // The toast carries the HTTP status code of the failed request.
        assertEquals("Error: 404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        signInSeededUser();
        MainActivity activity = startMain();
        try {
            System.setProperty(StubServer.BASE_URL_PROPERTY, server.baseUrl("missing")); // 404
            // The arena screen is left before its 404 answer arrives.
            leaveAtOnce(activity, R.id.menu_venue);
            // The restaurant entry is on the tourism screen, so that screen is opened first.
            open(activity, R.id.menu_tourism);
            System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/"); // no connection
            leaveAtOnce(activity, R.id.menu_restaurant);
        } finally {
            server.setSystemProperties();
        }
        // RestManager's static OkHttpClient is read so the test knows when both calls have
        // finished.
        OkHttpClient client = ReflectionHelpers.getStaticField(RestManager.class, "CLIENT");
        // No running calls means both the 404 and the failed connection have come back.
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // Null means neither closed screen showed a toast for its late answer.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen (its request goes out) and leaves it before the answer comes. */
    private static void leaveAtOnce(MainActivity activity, int id) {
        // performClick returns true only if the view has a click listener.
        assertTrue(find(shown(activity), id).performClick());
        shown(activity);
        back(activity);
    }

    private static Fragment loadedHome(MainActivity activity) throws Exception {
        final Fragment home = shown(activity);
        // Ready once there are 6 news, 7 culinary and 6 attraction rows and the slider has an
        // adapter.
        waitUntil(() -> count(rv(home, R.id.rv_news)) == 6 && count(rv(home, R.id.rv_culinary)) == 7
                && count(rv(home, R.id.rv_attraction)) == 6 && ((ViewPager) find(home, R.id.pager)).getAdapter() != null);
        return home;
    }

    private static RecyclerView openArenas(MainActivity activity) throws Exception {
        final RecyclerView rv = rv(open(activity, R.id.menu_venue), R.id.rv);
        // All 4 arenas must be loaded before a row can be picked.
        waitUntil(() -> count(rv) == 4);
        return rv;
    }

    private static void assertView(MainActivity activity, String url) {
        // getNextStartedActivity takes the intent off the queue, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** The detail screen started from activity: title, placeholder picture, text; Up closes it. */
    private static void openDetail(MainActivity from, Class<?> type, String title, String text) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        AppCompatActivity detail = (AppCompatActivity) Robolectric
                .buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        assertEquals(title, detail.getSupportActionBar().getTitle());
        ImageView image = detail.findViewById(R.id.headerImage); // Glide loads nothing here
        // No image is loaded, so the header keeps the placeholder resource it was created from.
        assertEquals(R.drawable.logoasiangames, shadowOf(image.getDrawable()).getCreatedFromResId());
        String shownText = text(detail.getWindow().getDecorView(), R.id.tv_content);
        // The shown text is the failure message, so a mismatch prints what was actually there.
        assertTrue(shownText, text == null ? !shownText.isEmpty() : shownText.startsWith(text));
        // Up is the android.R.id.home menu item; it must finish the detail activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    /** A second stand-in whose only change is its ads; the app is pointed at it. */
    private void serverWithAds(String items) throws Exception {
        File dir = tmp.newFolder();
        // Every seed file is copied, then ads.json alone is overwritten below.
        for (File seed : new File("stubs/server/data").listFiles()) {
            Files.copy(seed.toPath(), new File(dir, seed.getName()).toPath());
        }
        // The given items are wrapped as the value of "items" in one JSON object.
        Files.write(new File(dir, "ads.json").toPath(), ("{\"items\":" + items + "}").getBytes("UTF-8"));
        // Stops the previous ads server so only one runs at a time.
        if (ads != null) {
            ads.stop();
        }
        // Port 0 lets the server pick a free port.
        ads = StubServer.start(0, dir);
        ads.setSystemProperties();
    }

    private static Object first(RecyclerView rv) {
        // Reads the adapter's private mLists to compare item objects by identity.
        List<?> items = ReflectionHelpers.getField(rv.getAdapter(), "mLists");
        return items.isEmpty() ? null : items.get(0);
    }

    private static View find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static RecyclerView rv(Fragment fragment, int id) {
        return (RecyclerView) find(fragment, id);
    }

    private static int count(RecyclerView rv) {
        // 0 while no adapter is set, so waitUntil can poll before the first load.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    private static View page(ViewPager pager, int position) {
        // Builds the page into a detached FrameLayout and returns it without the pager laying it
        // out.
        return (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), position);
    }

    /** Lays the list out on a 1080 x 1920 screen and gives the row at position. */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Throws NullPointerException if position has no laid-out holder in the 1920 px height.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment open(MainActivity activity, int id) {
        // Returns the fragment shown after the click, which is the screen the id opens.
        click(find(shown(activity), id));
        return shown(activity);
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        // Idling runs the work the click posted, such as fragment transactions.
        ShadowLooper.idleMainLooper();
    }

    private static void back(MainActivity activity) {
        // Pops at once, then idles so the home screen's posted work runs.
        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
    }
}
