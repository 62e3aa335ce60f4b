/*
 * Shows the sign-in screen. It sets the action bar, shows any "message" argument in a snackbar on
 * the activity's coordinator layout, and wires two entry points. The Google button starts Google
 * Sign-In, asking for an ID token, a server auth code and the email address. The sign-in intent is
 * started from the host activity, so its result goes to that activity rather than this fragment.
 * The "create account" link replaces this screen with SignUpFragment and puts the change on the
 * back stack.
 */
package com.quaveza.gamesconnect.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveza.gamesconnect.AuthActivity;
import com.quaveza.gamesconnect.R;
import com.quaveza.gamesconnect.data.remote.RestManager;
import com.quaveza.gamesconnect.helper.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;

public class SignInFragment extends Fragment {
    @BindView(R.id.llProgressBar)
    LinearLayout llProgressBar;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.sign_in_button)
    SignInButton signInButton;

    View root;

    private RestManager restManager = new RestManager();
    private SharedPreferences sharedPreferences;

    /**
     * Request code sent with the sign-in intent; whatever handles the result has to match against
     * this value.
     */
    static final int RC_SIGN_IN = 100;
    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions gso;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this,root);

        ((AuthActivity)getActivity()).getSupportActionBar().setTitle("Sign In");
        ((AuthActivity)getActivity()).getSupportActionBar().setSubtitle("One Account, More Benefit");
        ((AuthActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        sharedPreferences = getActivity().getSharedPreferences("com.quaveza.gamesconnect.sp", Context.MODE_PRIVATE);
        // ActivationFragment passes "Account successfully activated" here. When there are no
        // arguments, or no "message" key, no snackbar appears.
        if (getArguments() != null){
            String message = getArguments().getString("message");
            if (message != null){
                // The snackbar is anchored to a view looked up on the activity, not to a view
                // inside this fragment's layout.
                Utils.openSnack(((AuthActivity)getActivity()).findViewById(R.id.coordinatorLayout),message);
            }
        }

        setupGoogleButton();
        root.findViewById(R.id.tv_create_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(new SignUpFragment());
            }
        });
        return root;
    }

    private void setupGoogleButton () {
        // Both the ID token and the one-time server auth code are requested for the client id in
        // default_web_client_id. requestEmail adds the user's address to the returned account.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                signInGoogle();
            }
        });
    }

    private void signInGoogle () {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Started through getActivity(), so onActivityResult runs on the activity with requestCode
        // RC_SIGN_IN, not on this fragment.
        getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void auth() {
    }

    /**
     * Uses a plain commit, unlike the other auth screens, so it throws IllegalStateException if
     * run after the activity saved its state. It is only called from a click. The back stack entry
     * lets Back return from registration to sign-in.
     */
    private void openMenu(Fragment fragment) {
        getFragmentManager().beginTransaction().
                replace(R.id.frame_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }
}
