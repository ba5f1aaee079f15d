/*
 * Collects the client id, redirect uri, approval prompt and access scope through chained setters.
 * makeIntent then turns them into an OAuth authorize URL and an explicit intent for StravaZpot's
 * login activity. The setters may run in any order, but only values set before makeIntent are
 * used, since it reads the fields as they stand.
 */
package com.brilaro.fit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brilaro.fit.entity.MyAccessScope;
import com.sweetzpot.stravazpot.authenticaton.api.ApprovalPrompt;

import java.util.Locale;

/**
 * Builds the intent of the Strava sign-in: StravaZpot's login activity opens Strava's OAuth page
 * and returns the authorization code in the extra "StravaLoginActivity.RESULT_CODE".
 */
public class MyStravaLogin {

    private static final String AUTHORIZE_URL = "https://www.strava.com/oauth/mobile/authorize";
    private static final String LOGIN_ACTIVITY = "com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity";

    private final Context context;
    /**
     * Stays 0 until withClientID is called, and makeIntent then sends "0".
     */
    private int clientID;
    private String redirectURI;
    private ApprovalPrompt approvalPrompt;
    private MyAccessScope accessScope;

    private MyStravaLogin(Context context) {
        this.context = context;
    }

    public static MyStravaLogin withContext(Context context) {
        return new MyStravaLogin(context);
    }

    public MyStravaLogin withClientID(int clientID) {
        this.clientID = clientID;
        return this;
    }

    public MyStravaLogin withRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
        return this;
    }

    public MyStravaLogin withApprovalPrompt(ApprovalPrompt approvalPrompt) {
        this.approvalPrompt = approvalPrompt;
        return this;
    }

    public MyStravaLogin withAccessScope(MyAccessScope accessScope) {
        this.accessScope = accessScope;
        return this;
    }

    public Intent makeIntent() {
        // For client 123 the URL begins authorize?client_id=123&redirect_uri=...; Uri.Builder
        // encodes each value.
        Uri.Builder url = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", String.valueOf(clientID))
                .appendQueryParameter("redirect_uri", redirectURI)
                .appendQueryParameter("response_type", "code");
        // The prompt and scope are optional and are left out of the URL entirely when not set.
        if (approvalPrompt != null) {
            // Locale.ROOT keeps the lower-cased enum name the same under any device language.
            url.appendQueryParameter("approval_prompt", approvalPrompt.name().toLowerCase(Locale.ROOT));
        }
        if (accessScope != null) {
            url.appendQueryParameter("scope", accessScope.toString());
        }
        Intent intent = new Intent();
        // The class name is resolved in this app's package, so the login activity must be declared
        // in the app's merged manifest.
        intent.setClassName(context, LOGIN_ACTIVITY);
        // The full authorize URL and the bare redirect uri travel as two extras under the
        // library's own key strings.
        intent.putExtra("StravaLoginActivity.EXTRA_LOGIN_URL", url.build().toString());
        intent.putExtra("StravaLoginActivity.EXTRA_REDIRECT_URL", redirectURI);
        return intent;
    }
}
