// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a plain stand-in, not the
// library. The sign-in intent carries the requested options; the account is read back from the
// result intent's extras.
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in Google account. A sign-in result intent holds it as the string extras named by
 * the EXTRA_ keys below; one without {@link #EXTRA_EMAIL} holds no account.
 */
public class GoogleSignInAccount {

    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "display_name";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_ID = "id";

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
