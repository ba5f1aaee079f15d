// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// one stand-in account signs in on FacebookActivity, with no password, and its token and profile
// go to the app's callbacks; the sign-in lasts as long as the process.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The sign-in page: "Continue" signs the stand-in account in and returns a new token; Cancel or
 * Back leaves without signing in. Views are built in code.
 */
public class FacebookActivity extends Activity {

    /** The stand-in account. */
    public static final String USER_ID = "100000000000001";
    public static final String NAME = "Sam Standin";
    public static final String GENDER = "male";
    public static final String LOCALE = "en_US";

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EXPIRES = "expires";

    private static final long TOKEN_LIFETIME = TimeUnit.DAYS.toMillis(60);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(48, 160, 48, 48);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook");
        title.setTextSize(24);
        page.addView(title);
        Button signIn = new Button(this);
        signIn.setText("Continue as " + NAME);
        signIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString())
                    .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME));
            finish();
        });
        page.addView(signIn);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }
}
