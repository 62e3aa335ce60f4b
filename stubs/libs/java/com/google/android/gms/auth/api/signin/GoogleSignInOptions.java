// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a plain stand-in, not the
// library. The sign-in intent carries the requested options; the account is read back from the
// result intent's extras.
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for: an ID token and/or a server auth code (each for a server client id),
 * and the email address.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false);

    final String idTokenClientId;
    final String serverAuthCodeClientId;
    final boolean emailRequested;

    private GoogleSignInOptions(String idTokenClientId, String serverAuthCodeClientId,
                                boolean emailRequested) {
        this.idTokenClientId = idTokenClientId;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
        this.emailRequested = emailRequested;
    }

    /**
     * Starts from given options and adds requests to them.
     */
    public static final class Builder {
        private String idTokenClientId;
        private String serverAuthCodeClientId;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions base) {
            this.idTokenClientId = base.idTokenClientId;
            this.serverAuthCodeClientId = base.serverAuthCodeClientId;
            this.emailRequested = base.emailRequested;
        }

        public Builder requestIdToken(String serverClientId) {
            this.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenClientId, serverAuthCodeClientId, emailRequested);
        }
    }
}
