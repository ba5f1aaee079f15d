/*
 * Plain stand-in for StravaZpot's sign-in page (StravaZpot is not served; the host reaches no
 * Strava sign-in): "Authorize" signs one stand-in athlete in, with no password, and returns a new
 * authorisation code, which the app exchanges for a token at its Strava address (the server
 * stand-in); Cancel or Back returns a cancel. Views are built in code.
 */
package com.sweetzpot.stravazpot.authenticaton.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class StravaLoginActivity extends Activity {

    private static final String RESULT_CODE = "StravaLoginActivity.RESULT_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        page.setPadding(48, 160, 48, 48);
        TextView title = new TextView(this);
        title.setText("Strava: allow access for the stand-in athlete?");
        title.setTextSize(22);
        page.addView(title);
        Button authorize = new Button(this);
        authorize.setText("Authorize");
        authorize.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_CODE, UUID.randomUUID().toString().replace("-", "")));
            finish();
        });
        page.addView(authorize);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        page.addView(cancel);
        setContentView(page);
    }
}
