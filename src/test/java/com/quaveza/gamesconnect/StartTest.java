/*
 * Checks where launching MainActivity leads, using Robolectric. With a signed-in user it shows the
 * home fragment under the app title. With no logged user it starts AuthActivity and finishes
 * itself, and an AuthActivity built from that same intent opens on the sign-in fragment.
 */
package com.quaveza.gamesconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.ui.auth.SignInFragment;
import com.quaveza.gamesconnect.ui.home.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void withLoggedUserMainActivityShowsHome() {
        signInSeededUser();
        MainActivity activity = startMain();

        assertTrue(shown(activity) instanceof MainFragment);
        assertEquals("Games Connect", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void withoutLoggedUserAuthActivityOpensOnSignIn() {
        // The cleared user is what makes MainActivity redirect. setup() runs the whole
        // create-to-resume lifecycle, so the started intent is already recorded when it returns.
        Utils.setLoggedUser(app(), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Building AuthActivity from the captured intent keeps whatever extras MainActivity sent.
        // executePendingTransactions commits the fragment before it is looked up.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next).setup().get();
        auth.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = auth.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(fragment instanceof SignInFragment);
        assertEquals("Sign In", auth.getSupportActionBar().getTitle());
    }
}
