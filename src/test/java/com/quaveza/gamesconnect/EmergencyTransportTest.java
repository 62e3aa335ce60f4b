/*
 * Exercises the map screens reached from MainActivity's home buttons. Each test signs a user in,
 * places the host at a fixed location and then inspects the GoogleMap held by the shown fragment.
 * Markers are compared through icons(), a title-sorted map from title to drawable name, and
 * positions(), a sorted coordinate string, so the assertions do not depend on the order markers
 * were added. Failures are forced by pointing RestManager's base URL property at a missing path or
 * an unused port for one click, then restoring the server's properties in finally. Late answers
 * are checked by waiting for OkHttp's dispatcher to drain.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.ui.vehicle.TransportSheet;
import com.samsung.android.sdk.motion.SmotionCall;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

/** The emergency map and calls, Send Report, My Report, the transport and spots maps. */
public class EmergencyTransportTest extends AppTestBase {
    /**
     * The default host position. The emergency map centres its camera and its 1000 m circle on
     * this point.
     */
    private static final LatLng HERE = new LatLng(-6.2088, 106.8000);

    @Test
    public void emergencyMapShowsNearbyReportsWithPriorityIcons() throws Exception {
        MainActivity a = open(HERE, R.id.menu_emergency);
        assertEquals("Emergency", title(a));
        GoogleMap map = map(shown(a));
        // The map starts empty and fills only after the server answers, so the test waits for the
        // four nearby reports.
        waitUntil(() -> map.getMarkers().size() == 4);
        assertEquals(HERE, map.getCameraPosition().target);
        assertEquals(HERE, map.getCircles().get(0).getCenter());
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
        // The TreeMap orders entries by title, so this string is stable whatever order the markers
        // arrive in.
        assertEquals("{Broken street light=male_green, Fallen tree on Jl. Sudirman=male_yellow, "
                + "Lost child near Gate 5=male_red, Pickpocket at Kemayoran=male_red}", icons(map).toString());
    }

    @Test
    public void callOptionsAndMotionCallDialEmergencyNumbers() throws Exception {
        MainActivity a = open(HERE, R.id.menu_emergency);
        String[] names = {"Police Office", "Ambulance", "Fire Brigade"};
        String[] numbers = {"101", "118", "113"};
        // The call dialog's options dial in order: Police Office 101, Ambulance 118, Fire Brigade
        // 113.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], callOption(a, i));
            assertCall(a, numbers[i]);
        }
        // The motion call positions 0 and 1 both dial the police number, while position 2 starts
        // no activity at all.
        SmotionCall.notifyCallPosition(a, 0);
        assertCall(a, "101");
        SmotionCall.notifyCallPosition(a, 1);
        assertCall(a, "101");
        SmotionCall.notifyCallPosition(a, 2);
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emergencyServerErrorAndNoCallWithoutPhonePermission() throws Exception {
        MainActivity a = home(HERE);
        // A base URL under a missing path makes the emergency request return 404, shown as
        // "Error:404". The finally block restores the server's properties so that later requests
        // reach it again.
        System.setProperty(RestManager.BASE_URL_PROPERTY, server.baseUrl("missing"));
        try {
            click(a.findViewById(R.id.menu_emergency));
        } finally {
            server.setSystemProperties();
        }
        waitUntil(() -> "Error:404".equals(snack(a)));

        // Without CALL_PHONE, neither the dialog option nor the motion call may start a call.
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        callOption(a, 0);
        SmotionCall.notifyCallPosition(a, 1);
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sentReportShowsOnTheMap() throws Exception {
        // The test signs in as u2 at a position far from HERE. After sending, the emergency map
        // must reopen with the new report marked male_green.
        login("u2", "tok-siti-0002");
        setLocation(-3.0, 104.78);
        MainActivity a = startMain();
        click(a.findViewById(R.id.menu_emergency));
        click(find(a, R.id.fab));
        assertEquals("Send Report", title(a));
        sendForm(a, "Stray dog at gate 2", "Barking at visitors");
        // The map fragment is created anew after sending, so the wait first needs it to exist
        // before reading its markers.
        waitUntil(() -> shown(a).getChildFragmentManager().findFragmentById(R.id.map) != null
                && icons(map(shown(a))).containsKey("Stray dog at gate 2"));
        assertEquals("Emergency", title(a));
        assertEquals("male_green", icons(map(shown(a))).get("Stray dog at gate 2"));
    }

    @Test
    public void sendReportValidationPhotoAndRefusedToken() throws Exception {
        signInSeededUser();
        MainActivity a = startMain();
        click(a.findViewById(R.id.menu_emergency));
        click(find(a, R.id.fab));
        View form = shown(a).getView();
        // Sending an empty form with no location set: the info field reports "Required!", a
        // snackbar asks for GPS, and no confirmation dialog opens.
        click(form.findViewById(R.id.btn_send));
        assertEquals("Required!", ((EditText) form.findViewById(R.id.edt_info)).getError().toString());
        assertEquals("We can't detect your location. Please enable your GPS.", snack(a));
        assertNull(ShadowDialog.getLatestDialog());

        click(form.findViewById(R.id.btn_photo));
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The host has no media store: the test gives its write target and the stored row's path.
        shadowOf(a.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
        // The cursor answers the path lookup for the inserted image with one fixed file path.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{"/sdcard/Pictures/Title.jpg"}});
        shadowOf(a.getContentResolver()).setCursor(row);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ImageView photo = form.findViewById(R.id.photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        Bitmap unstored = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); // no write target: insert fails
        click(form.findViewById(R.id.btn_photo));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", unstored));
        // Even when storing the picture fails, the preview still shows the new bitmap.
        assertEquals(unstored, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        // With a location set the form can be sent; the wrong token makes the server answer 401,
        // which is reported in a toast.
        setLocation(HERE.latitude, HERE.longitude);
        a.onBackPressed();
        click(find(a, R.id.fab));
        login("u1", "tok-wrong");
        sendForm(a, "Broken gate", "Gate 3 hinge");
        waitUntil(() -> "Problem Code: 401".equals(ShadowToast.getTextOfLatestToast()));

        a.onBackPressed();
        System.setProperty(RestManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/"); // nothing listens
        try {
            click(find(a, R.id.fab));
        } finally {
            server.setSystemProperties();
        }
        sendForm(a, "Broken gate", "Gate 3 hinge");
        // A refused connection is reported in a toast that starts with "Error: ".
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error: "));
    }

    @Test
    public void leftScreensStopTrackingAndIgnoreLateAnswers() throws Exception {
        MainActivity a = open(HERE, R.id.menu_emergency);
        // The listener count while only the emergency map tracks location; closing the form must
        // bring the count back to this value.
        int tracking = listeners().size();
        click(find(a, R.id.fab));
        a.onBackPressed();
        idle();
        assertEquals(tracking, listeners().size());
        SmotionCall.notifyCallPosition(a, 0);
        assertCall(a, "101");
        // Exactly one call was started: assertCall took it, and nothing follows it.
        assertNull(shadowOf(a).getNextStartedActivity());

        click(find(a, R.id.fab));
        login("u1", "tok-wrong");
        sendForm(a, "Broken gate", "Gate 3 hinge");
        a.onBackPressed(); // before the answer (401)
        // The app's shared OkHttpClient, read by reflection from the static CLIENT field, tells
        // when the 401 request has finished.
        OkHttpClient client = ReflectionHelpers.getStaticField(RestManager.class, "CLIENT");
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        // Idling delivers anything posted to the main looper; after that, no toast may exist
        // because the form was already closed.
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        idle();
        // Once the emergency map is gone no listener remains, and the public transport map also
        // removes its own when left.
        assertTrue(listeners().isEmpty());
        click(find(a, R.id.menu_transport));
        click(find(a, R.id.menu_public_transport));
        a.onBackPressed();
        idle();
        assertTrue(listeners().isEmpty());
    }

    @Test
    public void myReportListsTheUsersReportsWithPriorityBadges() throws Exception {
        MainActivity a = home(HERE);
        NavigationView nav = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_my_report));
        RecyclerView rv = find(a, R.id.rv);
        assertEquals("My Report", title(a));
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // The list is measured and laid out by hand in a 2000 px square, so that view holders
        // exist for all three rows.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 2000, 2000);
        // Rows come in descending ticket order. Each row joins the title and ticket number, the
        // venue's coordinates and the priority label.
        String[] rows = {"Flooded road near Jakabaring (Ticket No: #R1005)|-3.017,104.79|MEDIUM",
                "Broken street light (Ticket No: #R1003)|-6.198,106.799|LOW",
                "Lost child near Gate 5 (Ticket No: #R1001)|-6.217,106.802|HIGH"};
        // Badge colours: MEDIUM is yellow, LOW is #74a21d and HIGH is red.
        int[] colours = {Color.YELLOW, Color.parseColor("#74a21d"), Color.RED};
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView status = row.findViewById(R.id.tv_status);
            assertEquals(rows[i], text(row, R.id.tv_name) + "|" + text(row, R.id.tv_venue) + "|" + status.getText());
            assertEquals(colours[i], ((ColorDrawable) status.getBackground()).getColor());
        }
    }

    @Test
    public void publicTransportShowsNearbyBusesAndTheTappedOnesSheet() throws Exception {
        MainActivity a = open(HERE, R.id.menu_transport);
        assertEquals("Transport", title(a));
        click(find(a, R.id.menu_public_transport));
        assertEquals("Public Transport", title(a));
        GoogleMap map = map(shown(a));
        // Four buses lie near HERE. After the camera moves, the map reloads around the new centre
        // and shows only the one bus there.
        waitUntil(() -> positions(map).equals("-6.175,106.825 -6.19,106.82 -6.21,106.8 -6.225,106.79"));
        map.getMarkers().forEach(m -> assertEquals(R.drawable.map_bus, m.getIcon().getResourceId()));
        move(map, new LatLng(-6.24, 106.98));
        waitUntil(() -> positions(map).equals("-6.24,106.992"));

        map.performMarkerClick(map.getMarkers().get(0));
        idle();
        // Tapping the bus opens a TransportSheet, which is found among the activity's fragments.
        View v = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TransportSheet).findFirst().get().getView();
        assertEquals("Position: -6.240000, 106.992000", text(v, R.id.tv_position));
        // This matches the distance from the camera centre at -6.24,106.98 to the bus: 0.012° of
        // longitude at about 6° south is roughly 1.3 km, while HERE is more than 20 km away.
        assertEquals("Distance: 1.3 km", text(v, R.id.tv_distance));
        click(v.findViewById(R.id.btn_direction));
        assertEquals("http://maps.google.com/maps?daddr=-6.24,106.992",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void spotsShowTypeIconsAndDirectionToTheTappedOne() throws Exception {
        MainActivity a = open(HERE, R.id.menu_transport);
        click(find(a, R.id.menu_spots));
        assertEquals("Spots", title(a));
        GoogleMap map = map(shown(a));
        waitUntil(() -> map.getMarkers().size() == 6);
        assertEquals("{ATM Center Senayan City=map_atm, Apotek Senayan=map_other, Halte TransJakarta Senayan="
                + "map_bus, Loket Tiket GBK=map_festival, Plaza Senayan=map_mall, Toilet Umum Plaza Senayan="
                + "map_police}", icons(map).toString());

        View direction = find(a, R.id.btn_direction);
        // The direction button stays hidden until a spot is selected.
        assertEquals(View.GONE, direction.getVisibility());
        map.performMarkerClick(marker(map, "Halte TransJakarta Senayan"));
        assertEquals(View.VISIBLE, direction.getVisibility());
        click(direction);
        Intent nav = shadowOf(a).getNextStartedActivity();
        // The navigation intent targets the tapped stop's coordinates and is limited to the Google
        // Maps package.
        assertEquals("google.navigation:q=-6.204,106.801", nav.getDataString());
        assertEquals("com.google.android.apps.maps", nav.getPackage());
    }

    @Test
    public void spotSelectionStopsReloadsUntilMapTapOrClosedInfoWindow() throws Exception {
        // stdout is captured because the server logs each request there, which shows which reloads
        // actually happened.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            MainActivity a = open(HERE, R.id.menu_transport);
            click(find(a, R.id.menu_spots));
            GoogleMap map = map(shown(a));
            View direction = find(a, R.id.btn_direction);
            waitUntil(() -> map.getMarkers().size() == 6);
            Map<String, String> nearHere = icons(map);

            Marker mall = marker(map, "Plaza Senayan");
            // While a marker is selected, moving the camera must not reload. Closing the info
            // window ends the selection and hides the direction button.
            map.performMarkerClick(mall);
            move(map, new LatLng(-6.2186, 106.8019));
            map.closeInfoWindow(mall);
            assertEquals(View.GONE, direction.getVisibility());
            // After the selection ends, a move far away reloads and shows only that area's single
            // spot.
            move(map, new LatLng(-6.145, 106.845));
            waitUntil(() -> icons(map).toString().equals("{Wisma Atlet Kemayoran=map_lodging}"));
            // The server logs each request: none for the marker or the camera while selected.
            assertFalse(log.toString().contains("lat=-6.208&"));
            assertFalse(log.toString().contains("lat=-6.2186&"));

            // A tap on the map also ends a selection; moving back to HERE then reloads the
            // original six spots.
            map.performMarkerClick(map.getMarkers().get(0));
            assertEquals(View.VISIBLE, direction.getVisibility());
            map.performMapClick(HERE);
            assertEquals(View.GONE, direction.getVisibility());
            move(map, HERE);
            waitUntil(() -> icons(map).equals(nearHere));
        } finally {
            System.setOut(out);
        }
    }

    private static List<android.location.LocationListener> listeners() {
        // These are the listeners currently registered on the shadow LocationManager; the count
        // shows whether a screen still tracks location.
        return shadowOf(app().getSystemService(LocationManager.class)).getLocationUpdateListeners();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(MainActivity a, int id) {
        // Views are looked up inside the shown fragment, so an id used on several screens resolves
        // to the current one.
        return shown(a).getView().findViewById(id);
    }

    private static CharSequence title(MainActivity a) {
        return a.getSupportActionBar().getTitle();
    }

    private static void move(GoogleMap map, LatLng to) {
        map.moveCamera(CameraUpdateFactory.newLatLng(to));
    }

    private static void click(View view) {
        // Idling after the tap runs posted work and re-arms ButterKnife's debounce before the next
        // click.
        view.performClick();
        idle();
    }

    private static void login(String id, String token) {
        Utils.setLoggedUser(app(), new Gson().fromJson("{\"id\":\"" + id + "\",\"email\":\"" + id
                + "@example.com\",\"name\":\"" + id + "\",\"api_token\":\"" + token + "\"}", User.class));
    }

    private static MainActivity home(LatLng at) {
        signInSeededUser();
        setLocation(at.latitude, at.longitude);
        return startMain();
    }

    private static MainActivity open(LatLng at, int homeButton) {
        MainActivity a = home(at);
        click(a.findViewById(homeButton));
        return a;
    }

    private static GoogleMap map(Fragment fragment) {
        // The map is read as soon as getMapAsync returns, so this relies on the callback having
        // run by then. The one-element array carries the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Marker title to icon name, sorted by title. */
    private static Map<String, String> icons(GoogleMap map) {
        // When two markers share a title, the first is kept. The TreeMap sorts by title, so the
        // toString comparisons are stable.
        return map.getMarkers().stream().collect(Collectors.toMap(Marker::getTitle, m -> app().getResources()
                .getResourceEntryName(m.getIcon().getResourceId()), (x, y) -> x, TreeMap::new));
    }

    private static String positions(GoogleMap map) {
        // Each marker becomes "lat,lng", and the strings are sorted as text before being joined
        // with spaces.
        return map.getMarkers().stream().map(m -> m.getPosition().latitude + "," + m.getPosition().longitude)
                .sorted().collect(Collectors.joining(" "));
    }

    private static Marker marker(GoogleMap map, String title) {
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String snack(MainActivity a) {
        // Idles first so that a snackbar shown by posted work exists; returns null when no
        // snackbar is shown.
        idle();
        TextView snack = a.findViewById(R.id.snackbar_text);
        return snack == null ? null : snack.getText().toString();
    }

    /** Picks option i of the toolbar's call action; returns its label. */
    private static String callOption(MainActivity a, int i) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_call, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String label = (String) dialog.getListView().getAdapter().getItem(i);
        // Clicking the list item at position i triggers the dialog's handler for that option, as a
        // user's tap would.
        dialog.getListView().performItemClick(null, i, i);
        return label;
    }

    private static void assertCall(MainActivity a, String number) {
        idle();
        // The next started activity must be an ACTION_CALL dialling "tel:" plus the number.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    private static void sendForm(MainActivity a, String title, String info) {
        View form = shown(a).getView();
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_info)).setText(info);
        // Send opens a confirmation dialog, and the form is submitted only when its positive
        // button is clicked.
        click(form.findViewById(R.id.btn_send));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
