// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a plain stand-in, not the
// library. The sign-in intent carries the requested options; the account is read back from the
// result intent's extras.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

/**
 * Makes the intent that starts a Google sign-in.
 */
public class GoogleSignInClient {

    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Server client id an ID token is requested for (absent if none is). */
    public static final String EXTRA_ID_TOKEN_CLIENT_ID = "id_token_client_id";
    /** Server client id a server auth code is requested for (absent if none is). */
    public static final String EXTRA_SERVER_AUTH_CODE_CLIENT_ID = "server_auth_code_client_id";
    /** Whether the email address is requested (boolean). */
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * The sign-in intent, addressed to the app's own package (where the sign-in screen lives)
     * and carrying the requested options.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(activity.getPackageName());
        if (options.idTokenClientId != null) {
            intent.putExtra(EXTRA_ID_TOKEN_CLIENT_ID, options.idTokenClientId);
        }
        if (options.serverAuthCodeClientId != null) {
            intent.putExtra(EXTRA_SERVER_AUTH_CODE_CLIENT_ID, options.serverAuthCodeClientId);
        }
        intent.putExtra(EXTRA_REQUEST_EMAIL, options.emailRequested);
        return intent;
    }
}
