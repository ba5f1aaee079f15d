/*
 * Small working replacement for StravaZpot's "Connect with Strava" button (StravaZpot is not
 * served).
 */
package com.sweetzpot.stravazpot.authenticaton.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StravaLoginButton extends AppCompatButton {

    public StravaLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Connect with Strava");
    }
}
