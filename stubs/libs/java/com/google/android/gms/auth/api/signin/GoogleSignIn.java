// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a plain stand-in, not the
// library. The sign-in intent carries the requested options; the account is read back from the
// result intent's extras.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point of Google sign-in.
 */
public final class GoogleSignIn {

    /** Status code of a sign-in that ended without an account (the user backed out). */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * The account in a sign-in result intent. The task fails with an {@link ApiException}
     * (status {@value #SIGN_IN_CANCELLED}) when the intent is null or names no email.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(new GoogleSignInAccount(
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID),
                email,
                data.getStringExtra(GoogleSignInAccount.EXTRA_NAME),
                data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN)));
    }
}
