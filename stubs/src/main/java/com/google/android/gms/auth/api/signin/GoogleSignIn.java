/*
 * Plain stand-in for Google sign-in (play-services-auth is left out: the host has no Google
 * accounts). One stand-in account signs in on GoogleSignInActivity, with no password, and is
 * granted the scopes the page was asked for; the sign-in and its grants last as long as the
 * process. GoogleSignInAccount and GoogleSignInOptions are the served play-services-base ones.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GoogleSignIn {

    /** The stand-in account. */
    static final String EMAIL = "sam.standin@example.test";

    static final String EXTRA_ACCOUNT = "account";

    private static GoogleSignInAccount signedIn;
    private static final Set<Scope> granted = new HashSet<>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options.getScopes());
    }

    /** The account signed in on the page, or null before any sign-in. */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    /** The signed-in account, or before any sign-in an account that holds no grants. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null ? account : GoogleSignInAccount.createDefault();
    }

    /** Whether the account signed in and was granted every scope the extension implies. */
    public static synchronized boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && signedIn != null && signedIn.getEmail().equals(account.getEmail())
                && granted.containsAll(extension.getImpliedScopes());
    }

    /** Opens the sign-in page for the extension's scopes; its result comes back to the activity. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        activity.startActivityForResult(GoogleSignInActivity.intent(activity, extension.getImpliedScopes()), requestCode);
    }

    /** The account a sign-in page returned; a page left without signing in gives a cancelled task. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(account);
    }

    /** The page's sign-in: the stand-in account, granted these scopes as well. */
    static synchronized GoogleSignInAccount signIn(List<Scope> scopes) {
        if (signedIn == null) {
            signedIn = GoogleSignInAccount.fromAccount(new Account(EMAIL, "com.google"));
        }
        granted.addAll(scopes);
        return signedIn;
    }
}
