/*
 * Drives the ticket screens end to end in Robolectric against the test server: searching a sport,
 * counting ticket classes, checking out with carrier billing, listing the user's tickets, and the
 * e-ticket with its barcode, share and map intents. The private helpers force a layout pass before
 * reading rows, drain the main looper after each click, and rebind row 0's view holder to other
 * positions to mimic what scrolling does when it recycles views. searchFor and openClasses chain
 * the drawer, search and event taps, so most tests start from the same seeded sport and event.
 * Server behaviour is changed only inside try/finally blocks, which undo the change.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Event;
import com.quaveza.gamesconnect.model.Ticket;
import com.quaveza.gamesconnect.model.TicketOrder;
import com.quaveza.gamesconnect.ui.ticket.TicketAdapter;
import com.quaveza.gamesconnect.ui.ticket.TicketOrderFragment;
import com.quaveza.gamesconnect.ui.ticket.UserTicketAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Tickets: search, classes, checkout, my tickets and the e-ticket, against the server stand-in. */
public class TicketTest extends AppTestBase {

    /**
     * The seeded first Badminton event, its start as an ISO timestamp with offset, and its arena.
     * time() turns E1_AT into the app's own display text, so assertions follow the same formatting
     * and time zone as the screens.
     */
    private static final String E1 = "Badminton Men's Singles - Round of 32";
    private static final String E1_AT = "2018-08-19T09:00:00+07:00";
    private static final String ISTORA = "Istora Gelora Bung Karno";
    /** Seed event e4, pricing listed VIP first. */
    private static final String E4 = "{\"id\":\"e4\",\"pricing\":[{\"name\":\"VIP\",\"price\":200000},{\"name\":\"Regular\",\"price\":100000}]}";

    @Test
    public void searchListsPricedEventsOfTheChosenSport() throws Exception {
        MainActivity activity = searchFor("Badminton");
        View search = shown(activity).getView();
        RecyclerView rv = search.findViewById(R.id.rv);

        assertEquals(2, rv.getAdapter().getItemCount());
        // Prices are formatted by Utils.money with dots as thousands separators, so 75000 shows as
        // "Rp 75.000".
        assertRow(row(rv, 0), E1, time(E1_AT), ISTORA, "Rp 75.000");
        // e4 lists VIP (200000) first: the row starts from the lowest price.
        assertRow(row(rv, 1), "Badminton Women's Team - Final", time("2018-08-20T14:00:00+07:00"), ISTORA, "Rp 100.000");
        // Idling one second of main-looper time lets delayed UI steps run before checking that the
        // search panel is hidden and the sport is set as subtitle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, search.findViewById(R.id.search_layout).getVisibility());
        assertEquals("Badminton", activity.getSupportActionBar().getSubtitle());
        // A row view recycled for an event without time or arena shows neither.
        ((TicketAdapter) rv.getAdapter()).addItem(new Gson().fromJson("{\"pricing\":[{\"price\":1}]}", Event.class));
        assertRow(recycle(rv, 2), null, "", "");
    }

    @Test
    public void ticketClassesCountQuantitiesUpToTwo() throws Exception {
        TicketOrderFragment order = openClasses();
        View root = order.getView();
        RecyclerView rv = root.findViewById(R.id.rv);

        // e4 lists VIP 200000 before Regular 100000, yet Regular is row 0 and tv_price shows
        // 100.000, so the classes appear cheapest first.
        assertEquals("Rp 100.000", text(root, R.id.tv_price));
        assertRow(row(rv, 0), "Regular", null, null, "Rp 100.000");
        assertRow(row(rv, 1), "VIP", null, null, "Rp 200.000");
        // Continue stays disabled while no ticket is counted.
        assertFalse(root.findViewById(R.id.btn_continue).isEnabled());

        click(row(rv, 0), R.id.tv_plus);
        // The summary reads "( count tickets ) total"; one Regular gives 1 and 100000.
        assertEquals("( 1 tickets ) Rp 100.000", text(root, R.id.tv_summary));
        assertTrue(root.findViewById(R.id.btn_continue).isEnabled());
        // Row 0's view recycled for VIP shows VIP's count, and its own again once back.
        View recycled = recycle(rv, 1);
        assertEquals("0", text(recycled, R.id.tv_qty));
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(recycled), 0);
        assertEquals("1", text(recycled, R.id.tv_qty));
        click(row(rv, 1), R.id.tv_plus);
        // One Regular plus one VIP: 2 tickets, 100000 + 200000 = 300000.
        assertEquals("( 2 tickets ) Rp 300.000", text(root, R.id.tv_summary));
        // A third ticket would pass the limit of two per transaction, so a snackbar appears and
        // VIP's count stays 1.
        click(row(rv, 1), R.id.tv_plus);
        assertTrue(snackShows(order.getActivity(), "Max 2 tickets per transactions"));
        assertEquals("1", text(row(rv, 1), R.id.tv_qty));

        // Regular goes 1 to 0 and VIP goes 1 to 0, then one more minus on VIP; the summary still
        // reads 0 tickets, so counts do not go below zero.
        click(row(rv, 0), R.id.tv_min);
        click(row(rv, 1), R.id.tv_min);
        click(row(rv, 1), R.id.tv_min);
        assertEquals("( 0 tickets ) Rp 0", text(root, R.id.tv_summary));
        assertFalse(root.findViewById(R.id.btn_continue).isEnabled());

        // Away to My Ticket and back: a tap still counts one ticket.
        MainActivity activity = (MainActivity) order.getActivity();
        // Opening My Ticket and pressing back can give the fragment a new view, so the root and
        // list are fetched again. A single tap there must still count exactly one ticket.
        activity.onNavigationItemSelected(navItem(activity, R.id.nav_my_ticket));
        shown(activity);
        activity.onBackPressed();
        root = order.getView();
        click(row((RecyclerView) root.findViewById(R.id.rv), 0), R.id.tv_plus);
        assertEquals("( 1 tickets ) Rp 100.000", text(root, R.id.tv_summary));
    }

    @Test
    public void checkoutPaysThroughCarrierBilling() throws Exception {
        TicketOrderFragment order = openClasses();
        RecyclerView classes = order.getView().findViewById(R.id.rv);
        click(row(classes, 0), R.id.tv_plus);
        click(row(classes, 1), R.id.tv_plus);
        // One Regular and one VIP, then Continue; the next started intent must target
        // CheckoutActivity.
        click(order.getView(), R.id.btn_continue);
        Intent intent = shadowOf(order.getActivity()).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent, the checkout gets the orders extra: two lines, VIP as "1
        // x Rp 200.000", and a total of 300000.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        RecyclerView rv = checkout.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("1 x Rp 200.000", text(row(rv, 1), R.id.tv_description));
        assertEquals("Rp 200.000", text(row(rv, 1), R.id.tv_price));
        assertEquals("Rp 300.000", text(checkout.getWindow().getDecorView(), R.id.tv_total));

        pay(checkout);
        // Without a billing callback set, the server refuses the payment and the snackbar shows
        // HTTP 402.
        waitUntil(() -> snackShows(checkout, "Error: 402"));

        // A one-element array lets the lambda record the call, since a lambda can only capture
        // effectively final locals.
        final String[] charged = {null};
        // The callback receives email, event id and amount; returning true accepts the charge. The
        // finally block clears it again, whether or not the wait succeeds.
        server.setBilling((email, eventId, amount) -> {
            charged[0] = email + " " + eventId + " " + amount;
            return true;
        });
        try {
            pay(checkout);
            waitUntil(() -> message(ShadowDialog.getLatestDialog()).startsWith("Congratulation!"));
        } finally {
            server.setBilling(null);
        }
        // 300000 is 100000 for Regular plus 200000 for VIP, charged for event e4 to the signed-in
        // seeded user.
        assertEquals("budi@example.com e4 300000", charged[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void myTicketsListTheUsersTicketsWithStatus() throws Exception {
        // myTickets waits for at least two rows before returning.
        RecyclerView rv = myTickets(startSignedIn());
        // Seeded tickets come first; a purchase by another test is appended after them.
        assertRow(row(rv, 0), E1, time(E1_AT), ISTORA);
        // tv_description carries the ticket class and tv_status the ticket status.
        assertEquals("Regular", text(row(rv, 0), R.id.tv_description));
        assertEquals("ISSUED", text(row(rv, 0), R.id.tv_status));
        assertEquals("Football Men's Group A", text(row(rv, 1), R.id.tv_name));
        assertEquals("Category 1", text(row(rv, 1), R.id.tv_description));
        assertEquals("CANCELED", text(row(rv, 1), R.id.tv_status));
        // A row view recycled for a pending ticket shows no status.
        UserTicketAdapter adapter = (UserTicketAdapter) rv.getAdapter();
        // A PENDING ticket with an empty event is appended and row 0's view is rebound to it; its
        // status must be cleared rather than keep "ISSUED".
        adapter.addItem(new Gson().fromJson("{\"status\":\"PENDING\",\"event\":{}}", Ticket.class));
        assertEquals("", text(recycle(rv, adapter.getItemCount() - 1), R.id.tv_status));
    }

    @Test
    public void sportListSurvivesLeavingEarlyAndAnErrorStatus() throws Exception {
        signInSeededUser();
        // The app closed before the sports arrive.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().onNavigationItemSelected(navItem(closed.get(), R.id.nav_ticket));
        shown(closed.get());
        closed.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The sports request answered 404.
        MainActivity activity = startMain();
        // Moving the API URL property under "gone/" makes the next sports request answer 404. The
        // finally block calls server.setSystemProperties after the wait, whatever its outcome.
        System.setProperty(StubServer.API_URL_PROPERTY, server.baseUrl("api") + "gone/");
        try {
            activity.onNavigationItemSelected(navItem(activity, R.id.nav_ticket));
            // The app logs the status code under the tag ERROR; the wait ends once a "404" entry
            // appears.
            waitUntil(() -> ShadowLog.getLogsForTag("ERROR").stream().anyMatch(l -> "404".equals(l.msg)));
        } finally {
            server.setSystemProperties();
        }
        // After the error the spinner is left without an adapter.
        assertNull(((Spinner) shown(activity).getView().findViewById(R.id.spinner)).getAdapter());
    }

    @Test
    public void eTicketShowsCodeAsBarcodeSharesAndLeadsToArena() throws Exception {
        MainActivity activity = startSignedIn();
        // A tap on My Ticket's first row opens its e-ticket.
        row(myTickets(activity), 0).performClick();
        View root = shown(activity).getView();
        assertEquals(E1, text(root, R.id.tv_name));
        assertEquals("Twelve first-round matches on three courts.", text(root, R.id.tv_description));
        assertEquals(time(E1_AT), text(root, R.id.tv_time));
        assertEquals(ISTORA, text(root, R.id.tv_arena));
        assertEquals("GC000001", text(root, R.id.tv_code));
        assertEquals("Regular", text(root, R.id.tv_class));

        // The barcode bitmap is copied into an ARGB pixel array and decoded with ZXing's Code 128
        // reader; the text must equal the code shown, GC000001.
        Bitmap code = ((BitmapDrawable) ((ImageView) root.findViewById(R.id.barcode)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals("GC000001", new Code128Reader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());

        // Draining the looper first lets pending work run before the toolbar menu is read for
        // action_send.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Calling onMenuItemSelected with the options panel feature acts like tapping Send. The
        // started activity wraps the real ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(R.id.action_send));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the event name and time on separate lines and ends with the
        // code on its own line.
        assertTrue(shared, shared.startsWith(E1 + "\n" + time(E1_AT)));
        assertTrue(shared, shared.endsWith("\nGC000001"));

        click(root, R.id.tv_direction);
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The direction link opens a maps URL whose daddr is the arena's address.
        assertEquals("http://maps.google.com/maps?daddr=Jl. Pintu Satu Senayan, Jakarta", maps.getData().toString());
    }

    /** money/clearMoney, events without prices, the limit and the orders Continue builds. */
    @Test
    public void moneyPricesAndOrderQuantities() throws Exception {
        // money then clearMoney must give back each amount, including 0 and a value with two
        // separators.
        for (int amount : new int[] {0, 999, 1250000}) {
            assertEquals(amount, Utils.clearMoney(Utils.money(amount, "Rp"), "Rp"));
        }
        assertEquals("Rp 1.250.000", Utils.money(1250000, "Rp"));

        // An event with an empty pricing list is not kept: after adding e5 and e4 the adapter
        // holds only e4.
        TicketAdapter adapter = new TicketAdapter(null);
        adapter.addItem(new Gson().fromJson("{\"id\":\"e5\",\"pricing\":[]}", Event.class));
        adapter.addItem(new Gson().fromJson(E4, Event.class));
        assertEquals(1, adapter.getItemCount());
        assertEquals("e4", adapter.getSelectedItem(0).getId());

        signInSeededUser();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // The order fragment is opened directly with E4 as its TICKET_DATA argument, skipping
        // search.
        TicketOrderFragment order = new TicketOrderFragment();
        order.setArguments(new Bundle());
        order.getArguments().putString("TICKET_DATA", E4);
        MainActivity.openFragment(activity, true, order);
        shown(activity);
        RecyclerView rv = order.getView().findViewById(R.id.rv);
        // Two on one class: a single order of 2.
        click(row(rv, 1), R.id.tv_plus);
        click(row(rv, 1), R.id.tv_plus);
        assertEquals(Arrays.asList("VIP x2"), continueOrders(order));
        // Back from the checkout the limit still holds.
        main.pause().resume();
        click(row(rv, 0), R.id.tv_plus);
        assertEquals("0", text(row(rv, 0), R.id.tv_qty));
        // One on each, then one taken back: the order left has 1.
        click(row(rv, 1), R.id.tv_min);
        click(row(rv, 0), R.id.tv_plus);
        assertEquals(Arrays.asList("VIP x1", "Regular x1"), continueOrders(order));
        click(row(rv, 1), R.id.tv_min);
        assertEquals(Arrays.asList("Regular x1"), continueOrders(order));
    }

    private static MainActivity startSignedIn() {
        signInSeededUser();
        return startMain();
    }

    /**
     * Looks up a drawer entry by id so tests can pass it to onNavigationItemSelected as a tap
     * would.
     */
    private static MenuItem navItem(MainActivity activity, int id) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** Search Ticket from the drawer, Search without a sport, the sport picked, Search. */
    private static MainActivity searchFor(String sport) throws Exception {
        MainActivity activity = startSignedIn();
        activity.onNavigationItemSelected(navItem(activity, R.id.nav_ticket));
        View root = shown(activity).getView();
        // Before the sport tags arrive no sport is chosen.
        root.findViewById(R.id.btn_search).performClick();
        assertTrue(snackShows(activity, "Please choose sport category"));
        final Spinner spinner = root.findViewById(R.id.spinner);
        // The spinner gets its adapter only once the sports arrive; five are expected, the last
        // "Sepak Takraw".
        waitUntil(() -> spinner.getAdapter() != null);
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("Sepak Takraw", spinner.getAdapter().getItem(4));
        // The sport is selected by its position in the adapter; idling lets the selection reach
        // the fragment before Search is tapped.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(sport));
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_search).performClick();
        final RecyclerView rv = root.findViewById(R.id.rv);
        // Returns once the result list has at least one event.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** Search Badminton, tap the second event (e4): its ticket classes. */
    private static TicketOrderFragment openClasses() throws Exception {
        MainActivity activity = searchFor("Badminton");
        // Row 1 is e4; tapping it opens its classes with the event name as title.
        row((RecyclerView) shown(activity).getView().findViewById(R.id.rv), 1).performClick();
        TicketOrderFragment order = (TicketOrderFragment) shown(activity);
        assertEquals("Badminton Women's Team - Final", activity.getSupportActionBar().getTitle());
        return order;
    }

    private static RecyclerView myTickets(MainActivity activity) throws Exception {
        activity.onNavigationItemSelected(navItem(activity, R.id.nav_my_ticket));
        final RecyclerView rv = shown(activity).getView().findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() >= 2);
        return rv;
    }

    /** Taps Continue and reads back the orders handed to CheckoutActivity as "name xqty". */
    private static List<String> continueOrders(TicketOrderFragment order) {
        click(order.getView(), R.id.btn_continue);
        String json = shadowOf(order.getActivity()).getNextStartedActivity().getStringExtra("orders");
        List<String> out = new ArrayList<>();
        for (TicketOrder o : new Gson().fromJson(json, TicketOrder[].class)) {
            out.add(o.getName() + " x" + o.getQty());
        }
        return out;
    }

    private static void pay(CheckoutActivity checkout) {
        click(checkout.getWindow().getDecorView(), R.id.bt_pay);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to pay the ticket using Carrier Billing?", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks, then runs the main looper (ButterKnife's debounce resets there). */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds row 0's view to the item at position, as scrolling does when it recycles the view. */
    private static View recycle(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row(rv, 0));
        rv.getAdapter().bindViewHolder(holder, position);
        // This is the same view as row 0, now showing the other item.
        return holder.itemView;
    }

    /**
     * Measures with exact 1080 by 4000 and lays out, so the layout manager creates the row views.
     * findViewByPosition returns null for a row that does not fit in that height.
     */
    private static View row(RecyclerView rv, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** tv_name, tv_time, tv_venue, tv_price of a row; null: not checked. */
    private static void assertRow(View row, String... texts) {
        // Texts map to these ids by position, so fewer texts leave the later fields unchecked.
        int[] ids = {R.id.tv_name, R.id.tv_time, R.id.tv_venue, R.id.tv_price};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                assertEquals(texts[i], text(row, ids[i]));
            }
        }
    }

    private static String time(String iso) {
        // Parses the offset timestamp to epoch millis and formats it with the app's own helper.
        return Utils.milisToDateTime(OffsetDateTime.parse(iso).toInstant().toEpochMilli());
    }

    /** Lets a queued snackbar in (past one left by an earlier test), then reads its text. */
    private static boolean snackShows(Activity activity, String message) {
        // Returns false when no snackbar view exists; contentEquals compares against the view's
        // CharSequence.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        return snack != null && message.contentEquals(snack.getText());
    }
}
