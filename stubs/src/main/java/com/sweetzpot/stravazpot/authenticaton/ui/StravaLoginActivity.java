/*
 * Plain stand-in for StravaZpot's sign-in page (StravaZpot is not served). There is no Strava
 * sign-in on this host: the page closes at once and reports that the sign-in was cancelled.
 */
package com.sweetzpot.stravazpot.authenticaton.ui;

import android.app.Activity;
import android.os.Bundle;

public class StravaLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
