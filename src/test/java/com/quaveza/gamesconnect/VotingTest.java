/*
 * Exercises the voting feature in Robolectric against the test server and the app's answer
 * ContentProvider. Covered are the paged voting list with status badges, the detail screen with
 * one pie chart of results per question, VotingAnswerActivity where each tap writes or updates a
 * provider row, submitting the vote, and error and early-exit paths. Helpers scroll rows into
 * view, search view trees for text, read chart slices as "label=value" strings, and dump provider
 * rows in _id order as "user|voting|question|option|value". Voting JSON is written with single
 * quotes, and votingJson turns them into double quotes.
 */
package com.quaveza.gamesconnect;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.quaveza.gamesconnect.data.local.AnswerContract.AnswerEntry;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.Voting;
import com.quaveza.gamesconnect.ui.voting.VotingAdapter;
import com.quaveza.gamesconnect.ui.voting.VotingDetailFragment;
import com.quaveza.gamesconnect.ui.voting.VotingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VotingTest extends AppTestBase {

    /**
     * Question JSON pieces spliced into votingJson's questions array; option ids are strings
     * starting at "1".
     */
    private static final String Q101 = "{'id':'q101','text':'Q','options':[{'id':'1','text':'Bayu'},{'id':'2','text':'Li Wei'},{'id':'3','text':'Nur'}]}";
    private static final String Q102 = "{'id':'q102','text':'Q','options':[{'id':'1','text':'Arjun'},{'id':'2','text':'Aigerim'}]}";
    private static final String Q501 = "{'id':'q501','text':'Q','options':[{'id':'1','text':'Pempek'},{'id':'2','text':'Soto'}]}";

    /**
     * Set by openList. Tests that use it pause and resume it around VotingAnswerActivity as the
     * system would.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void votingListPagesBadgesAndOpensOnlyOpenVotings() throws Exception {
        RecyclerView rv = openList();
        View first = row(rv, 0);
        assertEquals("Athlete of the Day", text(first, R.id.tv_title));
        assertEquals("Who impressed you most on day one?", text(first, R.id.tv_description));
        assertEquals("2 Questions", text(first, R.id.tv_question));
        assertEquals("poll", text(first, R.id.tv_category));
        // An active voting's badge shows the remaining time as days, then zero-padded hours,
        // minutes and seconds.
        assertTrue(text(first, R.id.tv_end).matches("\\d+d \\d\\dh \\d\\dm \\d\\ds"));
        assertEquals("NOT_STARTED", text(row(rv, 2), R.id.tv_end));
        assertEquals("DISABLED", text(row(rv, 3), R.id.tv_end));

        MainActivity main = controller.get();
        // Tapping a NOT_STARTED or DISABLED row only shows a message; the list stays on screen.
        row(rv, 2).performClick();
        idle();
        assertTrue(showsText(main.getWindow().getDecorView(), "Voting not started"));
        row(rv, 3).performClick();
        idle();
        assertTrue(showsText(main.getWindow().getDecorView(), "We're sorry. Voting disabled for this time"));
        assertTrue(shown(main) instanceof VotingFragment);

        // Scrolling far past the end loads the next page, bringing the count from five to six.
        rv.scrollBy(0, 10000);
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);
        // Row 1's voting has no description, so that field is hidden.
        assertEquals(GONE, row(rv, 1).findViewById(R.id.tv_description).getVisibility());
        assertEquals("Favourite Venue", text(row(rv, 5), R.id.tv_title));
        // Row 5 is open, so the tap opens its detail.
        row(rv, 5).performClick();
        assertTrue(shown(main) instanceof VotingDetailFragment);
    }

    @Test
    public void detailShowsStartNoticeAndResultCharts() throws Exception {
        RecyclerView rv = openList();
        row(rv, 0).performClick();
        View detail = shown(controller.get()).getView();
        assertEquals("Athlete of the Day", text(detail, R.id.tv_title));
        assertEquals("Who impressed you most on day one?", text(detail, R.id.tv_description));
        // This voting is not yet answered by the user: START POLL and the notice show and the
        // voted mark is hidden.
        assertEquals("START POLL", text(detail, R.id.btn_start));
        assertEquals(VISIBLE, detail.findViewById(R.id.btn_start).getVisibility());
        assertEquals(GONE, detail.findViewById(R.id.tv_voted).getVisibility());
        assertEquals(VISIBLE, detail.findViewById(R.id.tv_notice).getVisibility());

        RecyclerView charts = detail.findViewById(R.id.rv);
        // Waiting for position 1 makes sure both question charts are bound before reading them.
        waitUntil(() -> charts.findViewHolderForAdapterPosition(1) != null);
        // The chart header reads "QUESTION: n", a newline, then the question text.
        assertEquals("QUESTION: 1\nBest performance in badminton?", text(charts.getChildAt(0), R.id.tv_question));
        assertEquals("Bayu Saputra=2.0, Nur Aini=1.0", slices(charts, 0));
        assertEquals("Arjun Mehta=1.0, Aigerim Nurlanova=1.0", slices(charts, 1));
        PieChart pie = charts.getChildAt(0).findViewById(R.id.chart);
        // The pie uses percent values and PercentFormatter. usePercentValues has no getter, so it
        // is read by reflection.
        assertTrue(pie.getData().getValueFormatter() instanceof PercentFormatter);
        assertTrue((Boolean) ReflectionHelpers.getField(pie, "usePercentValues"));
    }

    @Test
    public void answeringStoresPicksAndSubmitCountsTheVote() throws Exception {
        RecyclerView rv = openList();
        // Row 4 is voting v6, with no votes yet, so its first chart is empty.
        row(rv, 4).performClick();
        MainActivity main = controller.get();
        View detail = shown(main).getView();
        RecyclerView charts = detail.findViewById(R.id.rv);
        waitUntil(() -> charts.findViewHolderForAdapterPosition(1) != null);
        assertEquals("", slices(charts, 0));
        // START POLL starts VotingAnswerActivity. The list's controller is paused as it would be
        // behind the new activity, and resumed later so the detail reloads.
        detail.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller.pause();

        VotingAnswerActivity answer = openAnswers(intent);
        View page = page(answer, 0);
        assertEquals("Question 1:", text(page, R.id.tv_question_no));
        assertEquals("Most exciting sport?", text(page, R.id.tv_question));
        assertEquals("Athletics", radio(page, 2).getText().toString());
        // List position 1 is option id 2, "Football"; position 0 on page 1 is id 1, "Yes". Each
        // tap adds one row for the signed-in user.
        tap(page, 1);
        ((ViewPager) answer.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        tap(page(answer, 1), 0);
        assertEquals("[budi@example.com|v6|q601|2|Football, budi@example.com|v6|q602|1|Yes]", rows());
        answer.finish();

        // Reopening with the same intent reads the stored row back, so radio 1 is checked again.
        VotingAnswerActivity again = openAnswers(intent);
        assertTrue(radio(page(again, 0), 1).isChecked());
        // Submit sends the answers; the activity finishes and a toast thanks the user.
        again.findViewById(R.id.btn_submit).performClick();
        waitUntil(again::isFinishing);
        assertEquals("Thank you, your vote has been sent", ShadowToast.getTextOfLatestToast());

        // After resume the detail reloads: one vote on each chart, start hidden and the voted mark
        // shown.
        controller.resume();
        waitUntil(() -> "Football=1.0".equals(slices(charts, 0)) && "Yes=1.0".equals(slices(charts, 1)));
        assertEquals(GONE, detail.findViewById(R.id.btn_start).getVisibility());
        assertEquals(VISIBLE, detail.findViewById(R.id.tv_voted).getVisibility());
    }

    @Test
    public void remainingTimeBadgesAndEndedVotingDetail() throws Exception {
        Date now = new Date(1000000000L);
        long h = 3600000L;
        // 51 h plus 909000 ms is 2 days 3 hours and 909 s, that is 15 min 9 s. With the last
        // argument false, days and seconds are left out: 3 h plus 909 s gives "03h 15m". Equal
        // dates or a null end give "".
        assertEquals("2d 03h 15m 09s", Utils.getDifference(now, new Date(now.getTime() + 51 * h + 909000), true));
        assertEquals("03h 15m", Utils.getDifference(now, new Date(now.getTime() + 3 * h + 909000), false));
        assertEquals("", Utils.getDifference(now, now, true));
        assertEquals("", Utils.getDifference(now, null, true));

        // The end is two days ahead at 15:30 local time; past is one hour ago.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        end.set(Calendar.HOUR_OF_DAY, 15);
        end.set(Calendar.MINUTE, 30);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        long past = System.currentTimeMillis() - h;
        VotingAdapter adapter = new VotingAdapter(position -> { });
        adapter.addItem(voting("ACTIVE", end.getTimeInMillis()));
        adapter.addItem(voting("NOT_STARTED", end.getTimeInMillis()));
        adapter.addItem(voting("ACTIVE", past));
        adapter.addItem(voting("DISABLED", past));
        // left is taken before the badge is bound; the 5 second tolerance covers the time in
        // between.
        long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        Matcher m = Pattern.compile("(\\d+)d (\\d\\d)h (\\d\\d)m (\\d\\d)s").matcher(badge(adapter, 0));
        assertTrue(m.matches());
        // Rebuilds seconds from the badge: ((d * 24 + h) * 60 + m) * 60 + s.
        long shown = ((Long.parseLong(m.group(1)) * 24 + Long.parseLong(m.group(2))) * 60
                + Long.parseLong(m.group(3))) * 60 + Long.parseLong(m.group(4));
        assertTrue(shown + " vs " + left, Math.abs(shown - left) <= 5);
        assertEquals("NOT_STARTED", badge(adapter, 1));
        // With valid_to in the past the badge reads "Closed" for ACTIVE and DISABLED alike;
        // NOT_STARTED with a future end shows its status.
        assertEquals("Closed", badge(adapter, 2));
        assertEquals("Closed", badge(adapter, 3));

        signInSeededUser();
        MainActivity main = startMain();
        VotingDetailFragment fragment = new VotingDetailFragment();
        Bundle args = new Bundle();
        args.putString("data", votingJson("v5", "ACTIVE", 1535205600000L, Q501));
        fragment.setArguments(args);
        MainActivity.openFragment(main, true, fragment);
        View detail = shown(main).getView();
        // For the ACTIVE voting v5 with this valid_to, the detail hides the notice, the start
        // button and the voted mark.
        assertEquals(GONE, detail.findViewById(R.id.tv_notice).getVisibility());
        assertEquals(GONE, detail.findViewById(R.id.btn_start).getVisibility());
        assertEquals(GONE, detail.findViewById(R.id.tv_voted).getVisibility());
    }

    @Test
    public void tapInsertsThenUpdatesOwnAnswerAndReopeningRestoresIt() throws Exception {
        signInSeededUser();
        // One row is another user's answer to q101; the other is the user's answer to q102 with
        // option 99, which q102 does not have. The test expects radio 0 checked on both pages.
        insert("siti@example.com", "q101", 3, "Nur");
        insert("budi@example.com", "q102", 99, "Withdrawn");
        Intent intent = new Intent(app(), VotingAnswerActivity.class)
                .putExtra("data", votingJson("v1", "ACTIVE", 4102444800000L, Q101 + "," + Q102));
        VotingAnswerActivity answer = openAnswers(intent);
        assertTrue(radio(page(answer, 0), 0).isChecked());
        assertTrue(radio(page(answer, 1), 0).isChecked());

        // Two taps on q101: the first adds a row with option 3, and the second changes that same
        // row to option 2, so only one q101 row of this user follows the seeded rows.
        tap(page(answer, 0), 2);
        tap(page(answer, 0), 1);
        assertTrue(radio(page(answer, 0), 1).isChecked());
        assertFalse(radio(page(answer, 0), 2).isChecked());
        assertEquals("[siti@example.com|v1|q101|3|Nur, budi@example.com|v1|q102|99|Withdrawn, "
                + "budi@example.com|v1|q101|2|Li Wei]", rows());
        answer.finish();

        // Reopening restores option 2, which is list position 1.
        assertTrue(radio(page(openAnswers(intent), 0), 1).isChecked());
    }

    @Test
    public void votedOnlyOnceTheServerTakesTheAnswers() throws Exception {
        signInSeededUser();
        VotingAnswerActivity answer = openAnswers(new Intent(app(), VotingAnswerActivity.class)
                .putExtra("data", votingJson("v5", "ACTIVE", 1535205600000L, Q501)));
        View submit = answer.findViewById(R.id.btn_submit);
        submit.performClick();
        idle();
        // Submitting with no answer chosen shows "Please choose your answer first".
        assertTrue(showsText(answer.getWindow().getDecorView(), "Please choose your answer first"));

        tap(page(answer, 0), 1);
        // A tap stores an answer but does not mark the voting as voted.
        assertFalse(Utils.checkVoted(app(), "budi@example.com", "v5"));
        submit.performClick();
        // The server refuses v5 with 403. Submit stays enabled, the activity stays open, and the
        // voting is still not marked voted.
        waitUntil(() -> showsText(answer.getWindow().getDecorView(), "Error: 403"));
        assertTrue(submit.isEnabled());
        assertFalse(answer.isFinishing());
        assertFalse(Utils.checkVoted(app(), "budi@example.com", "v5"));
    }

    @Test
    public void detailSurvivesLeavingEarlyAndAnErrorStatus() throws Exception {
        signInSeededUser();
        // The app closed before v1's results arrive.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.openFragment(closed.get(), true, detail("v1"));
        shown(closed.get());
        closed.pause().stop().destroy();
        Thread.sleep(500);
        idle();
        // A voting the server has no results for (404).
        MainActivity main = startMain();
        MainActivity.openFragment(main, true, detail("v9"));
        // The server has no results for v9; the app logs "Error: 404" under ERROR and stays on the
        // detail.
        waitUntil(() -> ShadowLog.getLogsForTag("ERROR").stream().anyMatch(l -> "Error: 404".equals(l.msg)));
        assertTrue(shown(main) instanceof VotingDetailFragment);
    }

    @Test
    public void answerRowsShowEachOptionOnceWithItsOwnText() throws Exception {
        signInSeededUser();
        VotingAnswerActivity answer = openAnswers(new Intent(app(), VotingAnswerActivity.class)
                .putExtra("data", votingJson("v1", "ACTIVE", 4102444800000L, Q101)));
        // The page's view made again on the same fragment lists the three options once.
        FragmentManager fm = answer.getSupportFragmentManager();
        Fragment page = fm.getFragments().get(0);
        // Detach then attach destroys and recreates the page's view on the same fragment; the list
        // must still hold three options, not six.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        idle();
        ListView list = page.getView().findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0's view reused for the third option shows that option's text.
        View reused = list.getAdapter().getView(2, list.getChildAt(0), list);
        assertEquals("Nur", ((RadioButton) reused.findViewById(R.id.radiobutton)).getText().toString());
    }

    private RecyclerView openList() throws Exception {
        signInSeededUser();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = controller.get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_voting));
        RecyclerView rv = shown(main).getView().findViewById(R.id.rv);
        // Waits for the first page of five items and a bound first row.
        waitUntil(() -> rv.getAdapter().getItemCount() == 5 && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling then idling lets the RecyclerView lay out the row; an unbound position gives a
        // NullPointerException.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for an exact text, used for snackbars and dialogs
     * without knowing their view ids.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String slices(RecyclerView charts, int position) {
        RecyclerView.ViewHolder holder = charts.findViewHolderForAdapterPosition(position);
        // Returns null while the chart is not bound, so waitUntil's equals checks stay false until
        // it is.
        if (holder == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (PieEntry e : ((PieChart) holder.itemView.findViewById(R.id.chart)).getData().getDataSet().getValues()) {
            out.add(e.getLabel() + "=" + e.getValue());
        }
        return String.join(", ", out);
    }

    private static VotingAnswerActivity openAnswers(Intent intent) {
        // Idling after setup lets the pager create its page fragments.
        VotingAnswerActivity activity = Robolectric.buildActivity(VotingAnswerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View page(VotingAnswerActivity activity, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "index" argument; only fragments whose view exists are
            // considered.
            if (f.getArguments().getInt("index") == index && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static RadioButton radio(View page, int position) {
        // Takes the list's child at that position, so it only reaches rows that are currently laid
        // out.
        return ((ListView) page.findViewById(R.id.listview)).getChildAt(position).findViewById(R.id.radiobutton);
    }

    private static void tap(View page, int position) {
        radio(page, position).performClick();
        idle();
    }

    private static String rows() {
        List<String> out = new ArrayList<>();
        // Columns 1 to 5 are read by index, skipping column 0; sorting by _id gives insertion
        // order.
        try (Cursor c = app().getContentResolver().query(AnswerEntry.CONTENT_URI, null, null, null, "_id")) {
            while (c.moveToNext()) {
                out.add(c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
            }
        }
        return out.toString();
    }

    private static void insert(String user, String question, int option, String value) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", user);
        // Every inserted row belongs to voting v1.
        cv.put("voting_id", "v1");
        cv.put("question_id", question);
        cv.put("option_id", option);
        cv.put("value", value);
        app().getContentResolver().insert(AnswerEntry.CONTENT_URI, cv);
    }

    private static String votingJson(String id, String status, long validTo, String questions) {
        // Single quotes become double quotes, so no text passed in may hold an apostrophe. An
        // empty questions string gives an empty array.
        return ("{'id':'" + id + "','title':'T','type':'poll','status':'" + status + "','valid_to':" + validTo
                + ",'questions':[" + questions + "]}").replace('\'', '"');
    }

    private static Voting voting(String status, long validTo) {
        return new Gson().fromJson(votingJson("x", status, validTo, ""), Voting.class);
    }

    private static VotingDetailFragment detail(String id) {
        VotingDetailFragment fragment = new VotingDetailFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString("data", votingJson(id, "ACTIVE", 4102444800000L, Q101 + "," + Q102));
        return fragment;
    }

    private static String badge(VotingAdapter adapter, int position) {
        // Binds into a fresh holder with a FrameLayout as parent and reads the badge text.
        VotingAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, position);
        return text(holder.itemView, R.id.tv_end);
    }
}
