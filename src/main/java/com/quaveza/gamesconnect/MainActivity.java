package com.quaveza.gamesconnect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.quaveza.gamesconnect.helper.Utils;
import com.quaveza.gamesconnect.ui.home.MainFragment;
import com.quaveza.gamesconnect.ui.medal.MedalFragment;
import com.quaveza.gamesconnect.ui.setting.SettingFragment;
import com.quaveza.gamesconnect.ui.team.AthleteFragment;
import com.quaveza.gamesconnect.ui.ticket.TicketSearchFragment;
import com.quaveza.gamesconnect.ui.ticket.UserReportFragment;
import com.quaveza.gamesconnect.ui.ticket.UserTicketFragment;
import com.quaveza.gamesconnect.ui.vod.VodWatchFragment;
import com.quaveza.gamesconnect.ui.voting.VotingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher and host of the signed-in screens. The toolbar is the support action bar, the
 * fragments go into frame_container, and a navigation drawer lists the top-level screens. Without
 * a logged user it hands over to AuthActivity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final int RC_PERMISSIONS = 10;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user-bound screens read the logged user without a null check, so nothing here runs
        // before someone has signed in.
        if (Utils.getLoggedUser(this) == null) {
            startActivity(new Intent(this, AuthActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        requestMissingPermissions();

        // After a configuration change the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            setHeaderBg(true, this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new MainFragment())
                    .commit();
        }
    }

    /**
     * The map screens and the emergency call only check these permissions, so they are asked for
     * here, once, for whichever of them is not granted yet.
     */
    private void requestMissingPermissions() {
        String[] wanted = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), RC_PERMISSIONS);
        }
    }

    /**
     * Shows the fragment in frame_container and keeps the previous screen on the back stack.
     * header chooses the toolbar background, see setHeaderBg.
     */
    public static void openFragment(FragmentActivity activity, boolean header, Fragment fragment) {
        setHeaderBg(header, activity);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    /**
     * true gives the toolbar the header picture, false the plain primary colour. A detached
     * fragment passes a null activity, which changes nothing.
     */
    public static void setHeaderBg(boolean header, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        if (header) {
            toolbar.setBackgroundResource(R.drawable.header_bg);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    /**
     * Every drawer entry opens its screen with the header background, as the home menu does for
     * the screens it opens.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_home:
                fragment = new MainFragment();
                break;
            case R.id.nav_athlete:
                fragment = new AthleteFragment();
                break;
            case R.id.nav_medal:
                fragment = new MedalFragment();
                break;
            case R.id.nav_ticket:
                fragment = new TicketSearchFragment();
                break;
            case R.id.nav_my_ticket:
                fragment = new UserTicketFragment();
                break;
            case R.id.nav_my_report:
                fragment = new UserReportFragment();
                break;
            case R.id.nav_voting:
                fragment = new VotingFragment();
                break;
            case R.id.nav_video:
                fragment = new VodWatchFragment();
                break;
            case R.id.nav_setting:
                fragment = new SettingFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            openFragment(this, true, fragment);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return fragment != null;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it leaves the current screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the toolbar's navigation button, opening or closing the drawer.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
