/*
 * Plain stand-in for Google sign-in (play-services-auth is left out: the host has no Google
 * accounts). One stand-in account signs in on GoogleSignInActivity, with no password, and is
 * granted the scopes the page was asked for; the sign-in and its grants last as long as the
 * process. GoogleSignInAccount and GoogleSignInOptions are the served play-services-base ones.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in page: it names the account and the scopes asked for; "Allow" signs the account in
 * with them and returns it, Cancel or Back returns nothing. Views are built in code.
 */
public class GoogleSignInActivity extends Activity {

    private static final String EXTRA_SCOPES = "scopes";

    static Intent intent(Context context, List<Scope> scopes) {
        ArrayList<String> uris = new ArrayList<>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(context, GoogleSignInActivity.class).putStringArrayListExtra(EXTRA_SCOPES, uris);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> uris = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(48, 160, 48, 48);
        TextView title = new TextView(this);
        title.setText("Sign in with Google as " + GoogleSignIn.EMAIL);
        title.setTextSize(22);
        page.addView(title);
        TextView asked = new TextView(this);
        asked.setText("The app asks for:\n" + String.join("\n", uris));
        asked.setPadding(0, 24, 0, 24);
        page.addView(asked);
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(v -> {
            List<Scope> scopes = new ArrayList<>();
            for (String uri : uris) {
                scopes.add(new Scope(uri));
            }
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignIn.signIn(scopes)));
            finish();
        });
        page.addView(allow);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }
}
