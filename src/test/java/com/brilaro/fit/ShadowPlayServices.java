package com.brilaro.fit;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Play services belong to the host, and Robolectric has none, so the app's own availability check
 * finds them missing. This shadow (named in robolectric.properties) lets the start command
 * (-Dplayservices=true) and a test report them present; while it is off the check runs as it is.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {

    /** Whether Play services are reported present. */
    public static boolean present;

    @RealObject
    private GoogleApiAvailability real;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return present ? ConnectionResult.SUCCESS : reflector(Availability.class, real).isGooglePlayServicesAvailable(context);
    }

    @ForType(GoogleApiAvailability.class)
    interface Availability {

        @Direct
        int isGooglePlayServicesAvailable(Context context);
    }
}
