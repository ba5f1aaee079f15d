/*
 * Plain stand-in for Google sign-in (play-services-auth is left out: the host has no Google
 * accounts). One stand-in account signs in on GoogleSignInActivity, with no password, and is
 * granted the scopes the page was asked for; the sign-in and its grants last as long as the
 * process. GoogleSignInAccount and GoogleSignInOptions are the served play-services-base ones.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public class GoogleSignInClient {

    private final Context context;
    private final List<Scope> scopes;

    GoogleSignInClient(Context context, List<Scope> scopes) {
        this.context = context;
        this.scopes = scopes;
    }

    /** The sign-in page, asking for the options' scopes. */
    public Intent getSignInIntent() {
        return GoogleSignInActivity.intent(context, scopes);
    }
}
