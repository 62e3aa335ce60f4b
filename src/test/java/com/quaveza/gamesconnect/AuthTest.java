/*
 * Drives the sign-in, registration and activation screens end to end against the in-process
 * server. Each test reaches AuthActivity through openAuth(), which starts MainActivity with nobody
 * signed in and builds the activity it asked for. Taps go through click(), which performs the tap
 * and then drains the main looper. Server answers are awaited with waitUntil, usually on which
 * fragment sits in frame_container or on a snackbar's text found by walking the view tree. Results
 * are checked in the preferences file, where a pending registration keeps its email under
 * user_tmp_email, and in the server's record of mailed PINs.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.model.User;
import com.quaveza.gamesconnect.ui.auth.ActivationFragment;
import com.quaveza.gamesconnect.ui.auth.SignInFragment;
import com.quaveza.gamesconnect.ui.auth.SignUpFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in, registration and activation, from MainActivity through AuthActivity's screens. */
public class AuthTest extends AppTestBase {

    /**
     * Google sign-in is started for result with request code 100. The test answers it with an
     * account intent and expects the id and token the server returned to be stored as the logged
     * user and as the API token.
     */
    @Test
    public void googleSignInStoresApiUserAndOpensMain() throws Exception {
        AuthActivity auth = openAuth();
        click(auth, R.id.sign_in_button);
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());

        Intent result = new Intent().putExtra(GoogleSignInAccount.EXTRA_EMAIL, "rina@example.com")
                .putExtra(GoogleSignInAccount.EXTRA_NAME, "Rina Putri")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "google-token");
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, result);
        // isFinishing turns true once AuthActivity has finished after the server's answer, so it
        // marks the end of the asynchronous call.
        waitUntil(auth::isFinishing);

        assertEquals(MainActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        User user = Utils.getLoggedUser(app());
        assertEquals("rina@example.com", user.getEmail());
        assertEquals("Rina Putri", user.getName());
        // Only prefixes are checked, because the server chooses the id and the token.
        assertTrue(user.getId().startsWith("u"));
        assertTrue(user.getApiToken().startsWith("tok-"));
        assertEquals(user.getApiToken(), Utils.getApiToken(app()));
    }

    @Test
    public void cancelledSignInStaysOnSignInWithMessage() throws Exception {
        AuthActivity auth = openAuth();
        click(auth, R.id.sign_in_button);
        Intent started = shadowOf(auth).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data; the activity must stay open on SignInFragment, show
        // a message and store no user.
        shadowOf(auth).receiveResult(started, Activity.RESULT_CANCELED, null);
        waitSnack(auth, "Sign in cancelled");

        assertFalse(auth.isFinishing());
        assertTrue(shown(auth) instanceof SignInFragment);
        assertNull(Utils.getLoggedUser(app()));
    }

    @Test
    public void registrationStoresEmailAndOpensActivation() throws Exception {
        AuthActivity auth = openAuth();
        register(auth, "dewi@example.com");

        // The email is kept in preferences for the Activation screen, whose note must name it, and
        // the server must have recorded a PIN for it.
        assertEquals("dewi@example.com", prefs().getString("user_tmp_email", null));
        assertNotNull(server.lastPin("dewi@example.com"));
        assertEquals("Activation", auth.getSupportActionBar().getTitle());
        String note = ((TextView) auth.findViewById(R.id.tv_note)).getText().toString();
        assertTrue(note, note.contains("(dewi@example.com)"));
    }

    @Test
    public void registrationEmptyFieldEachShowsOwnErrorAndSendsNothing() throws Exception {
        AuthActivity auth = openAuth();
        click(auth, R.id.tv_create_account);
        int[] ids = {R.id.edt_name, R.id.edt_email, R.id.edt_password};
        String[] errors = {"Full Name required!", "Email required!", "Password required!"};
        // Each pass fills all three fields, empties one of them and clears earlier errors, so only
        // that field may report an error. For example, with empty = 1 only edt_email must show
        // "Email required!" while the other two show none.
        for (int empty = 0; empty < ids.length; empty++) {
            fill(auth, "Eko", "eko@example.com", "secret");
            ((EditText) auth.findViewById(ids[empty])).setText("");
            for (int id : ids) {
                ((EditText) auth.findViewById(id)).setError(null);
            }
            click(auth, R.id.btn_continue);
            for (int i = 0; i < ids.length; i++) {
                CharSequence error = ((EditText) auth.findViewById(ids[i])).getError();
                assertEquals(i == empty ? errors[i] : null, error == null ? null : error.toString());
            }
            // No request starts: the progress bar stays hidden and the sign-up form stays on
            // screen.
            assertEquals(View.GONE, auth.findViewById(R.id.llProgressBar).getVisibility());
            assertTrue(shown(auth) instanceof SignUpFragment);
        }
        // After all three passes the server never saw this email, and no pending email was stored.
        assertNull(server.lastPin("eko@example.com"));
        assertNull(prefs().getString("user_tmp_email", null));
    }

    @Test
    public void activationWithMailedPinOpensSignInWithMessage() throws Exception {
        AuthActivity auth = openAuth();
        register(auth, "fajar@example.com");
        ((EditText) auth.findViewById(R.id.edt_pin)).setText(server.lastPin("fajar@example.com"));
        click(auth, R.id.btn_continue);
        waitUntil(() -> shown(auth) instanceof SignInFragment);

        waitSnack(auth, "Account successfully activated");
        assertEquals("Sign In", auth.getSupportActionBar().getTitle());
        // A successful activation removes the pending email from preferences.
        assertNull(prefs().getString("user_tmp_email", null));
    }

    @Test
    public void activationAnsweredInBackgroundOpensSignInOnReturn() throws Exception {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(startMain()).getNextStartedActivity()).setup();
        AuthActivity auth = controller.get();
        register(auth, "hana@example.com");
        ((EditText) auth.findViewById(R.id.edt_pin)).setText(server.lastPin("hana@example.com"));
        assertTrue(auth.findViewById(R.id.btn_continue).performClick());
        // The activity is stopped right after the tap, so the server's answer arrives while it is
        // in the background. Once its state is saved, FragmentManager rejects a plain commit, so
        // the switch to SignInFragment must show up after the activity returns.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The cleared email shows that the answer was handled, even though the screen has not
        // changed yet.
        waitUntil(() -> prefs().getString("user_tmp_email", null) == null);

        controller.restart().resume();
        assertTrue(shown(auth) instanceof SignInFragment);
    }

    /**
     * One Activation screen, three steps. An empty PIN is caught locally. A wrong PIN is refused
     * by the server without leaving the screen or forgetting the email. Resending succeeds for the
     * registered email.
     */
    @Test
    public void activationRejectsEmptyAndWrongPinAndResends() throws Exception {
        AuthActivity auth = openAuth();
        register(auth, "gita@example.com");
        String pin = server.lastPin("gita@example.com");
        EditText edtPin = (EditText) auth.findViewById(R.id.edt_pin);

        click(auth, R.id.btn_continue);
        assertEquals("PIN required!", edtPin.getError().toString());
        assertEquals(View.GONE, auth.findViewById(R.id.llProgressBar).getVisibility());

        // Picks a PIN that differs from the mailed one: "1111" when the mailed PIN is "0000",
        // otherwise "0000".
        edtPin.setText(pin.equals("0000") ? "1111" : "0000");
        click(auth, R.id.btn_continue);
        waitSnack(auth, "Activation pin not found");
        assertTrue(shown(auth) instanceof ActivationFragment);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ll_main).getVisibility());
        assertEquals("gita@example.com", prefs().getString("user_tmp_email", null));

        click(auth, R.id.btn_resend);
        waitSnack(auth, "Activation PIN sent to your email.");
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void activateLinkShowsOnlyWithStoredEmailAndOpensActivation() throws Exception {
        AuthActivity auth = openAuth();
        click(auth, R.id.tv_create_account);
        // With no pending email stored, the Activate link on the sign-up screen stays hidden.
        assertEquals(View.GONE, auth.findViewById(R.id.ll_active).getVisibility());

        prefs().edit().putString("user_tmp_email", "nobody@example.com").apply();
        // Going back and reopening sign-up makes the screen read preferences again, now with an
        // email set.
        auth.onBackPressed();
        idle();
        click(auth, R.id.tv_create_account);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ll_active).getVisibility());
        click(auth, R.id.btn_active);
        assertTrue(shown(auth) instanceof ActivationFragment);
        String note = ((TextView) auth.findViewById(R.id.tv_note)).getText().toString();
        assertTrue(note, note.contains("(nobody@example.com)"));

        // The server never registered this email, so a resend for it reports the PIN as not found.
        click(auth, R.id.btn_resend);
        waitSnack(auth, "Activation pin not found");
    }

    /** MainActivity without a signed-in user hands over to AuthActivity, started here. */
    private static AuthActivity openAuth() {
        MainActivity main = startMain();
        Intent next = shadowOf(main).getNextStartedActivity();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        // Idling lets the first auth fragment's transaction and any posted work run before the
        // test touches views.
        idle();
        return auth;
    }

    /** Create account, fill the form, Register; waits for the Activation screen. */
    private static void register(AuthActivity auth, String email) throws Exception {
        click(auth, R.id.tv_create_account);
        fill(auth, "Test User", email, "secret");
        click(auth, R.id.btn_continue);
        waitUntil(() -> shown(auth) instanceof ActivationFragment);
    }

    private static void fill(Activity a, String name, String email, String password) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_email)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
    }

    /** Clicks and idles, so ButterKnife's debounce is re-armed before the next click. */
    private static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(AuthActivity auth) {
        // Pending transactions run first, so the lookup sees the newest screen rather than the one
        // before the last commit.
        auth.getSupportFragmentManager().executePendingTransactions();
        return auth.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static android.content.SharedPreferences prefs() {
        // The tests read and write user_tmp_email in this preferences file.
        return app().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
    }

    private static void waitSnack(Activity a, String text) throws Exception {
        // The search starts at the window's decor view, so it finds the snackbar wherever it sits
        // in the hierarchy.
        waitUntil(() -> hasSnack(a.getWindow().getDecorView(), text));
    }

    private static boolean hasSnack(View view, String text) {
        // This is a depth-first search. A view matches only if its id is snackbar_text and its
        // text equals the given text exactly; a group checks each child in turn and stops at the
        // first match.
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasSnack(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
