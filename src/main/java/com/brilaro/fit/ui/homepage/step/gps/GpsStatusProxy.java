/*
 * Relays GPS engine events from LocationManager to GpsStatusListener objects that it holds only
 * through weak references. startListening registers the anonymous GpsStatus.Listener, which passes
 * start, stop, first-fix and satellite-count events on to every live listener. stopListening
 * unregisters it and clears locationManager, which the satellite branch treats as not listening.
 * Separately, onLocationChanged records whether a fix came from the GPS provider, and
 * notifyListeners combines that with whether GPS is enabled to choose onFirstFix, onSearching or
 * onStop; getInstance hands out a shared instance.
 */
package com.brilaro.fit.ui.homepage.step.gps;

import android.Manifest;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GpsStatusProxy {


    /**
     * The context passed by whichever call created the instance; later getInstance calls do not
     * replace it.
     */
    private Context context;
    /**
     * Created on the first addListener call; weak entries let a listener be collected while still
     * registered, so callers must keep their own strong reference or callbacks stop silently.
     */
    private List<WeakReference<GpsStatusListener>> listeners;
    private static volatile GpsStatusProxy instance;

    private LocationManager locationManager;
    /**
     * Rebuilt on every satellite-status event with only the satellites whose SNR is above zero,
     * sorted by Satellite.compareTo into descending PRN order.
     */
    private List<Satellite> satellites;

    /**
     * True only when the latest onLocationChanged came from the GPS provider.
     */
    private boolean gpsLocated = false;

    public GpsStatusProxy(Context context) {
        this.context = context;
    }

    private boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Double-checked creation: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static GpsStatusProxy getInstance(Context context) {
        if (instance == null)
            synchronized (GpsStatusProxy.class) {
                if (instance == null)
                    instance = new GpsStatusProxy(context);
            }
        return instance;
    }

    public void addListener(GpsStatusListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        } else {
            // The scan also drops entries whose listener was collected, and returns early if the
            // same object, compared by identity, is already present, so duplicates are not added.
            for (Iterator<WeakReference<GpsStatusListener>> iterator = listeners.iterator(); iterator
                    .hasNext(); ) {
                WeakReference<GpsStatusListener> weakReference = iterator.next();
                if (weakReference.get() == null) {
                    iterator.remove();
                } else if (weakReference.get() == listener) {
                    return;
                }
            }
        }
        listeners.add(new WeakReference(listener));
    }

    private GpsStatus.Listener statusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            // Events that arrive before any addListener call, or after every listener has been
            // removed, are dropped.
            if (listeners == null || listeners.size() == 0) {
                return;
            }
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                        if (listenerWeakReference.get() != null) {
                            listenerWeakReference.get().onFirstFix();
                        }
                    }
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // getGpsStatus needs fine location; any result other than PERMISSION_GRANTED
                    // (0) skips the update without notifying anyone.
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                        return;
                    }
                    GpsStatus gpsStatus = null;
                    int satelliteCount = 0;
                    synchronized (this) {
                        // locationManager is null once stopListening has run, and then nothing is
                        // read or reported.
                        if (locationManager != null) {
                            gpsStatus = locationManager.getGpsStatus(null);
                        }
                    }
                    if (gpsStatus != null) {
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                        satellites = new ArrayList<>();
                        int usedCount = 0;
                        // The bound is checked before each read, so counting stops once
                        // satelliteCount exceeds maxSatellites; with maxSatellites 2 and five
                        // satellites reported, three are counted.
                        while (iters.hasNext() && satelliteCount <= maxSatellites) {
                            GpsSatellite gpsSatellite = iters.next();
                            // satelliteCount counts every satellite visited and usedCount only
                            // those used in the fix; 8 visited with 5 in the fix reports (5, 8).
                            satelliteCount++;
                            if (gpsSatellite.usedInFix()) {
                                usedCount++;
                            }
                            if (gpsSatellite.getSnr() > 0) {
                                satellites.add(new Satellite(gpsSatellite));
                            }
                        }
                        Collections.sort(satellites);
                        for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                            if (listenerWeakReference.get() != null) {
                                listenerWeakReference.get()
                                        .onSatellitesUpdated(usedCount, satelliteCount);
                            }
                        }
                    }
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                        if (listenerWeakReference.get() != null) {
                            listenerWeakReference.get().onStart();
                        }
                    }
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                        if (listenerWeakReference.get() != null) {
                            listenerWeakReference.get().onStop();
                        }
                    }
                    break;
            }
        }
    };

    public void onLocationChanged(Location location) {
        // Any non-GPS provider, such as network, resets the flag, so the notification that follows
        // reports searching or stopped rather than a fix.
        gpsLocated = location.getProvider().equals(LocationManager.GPS_PROVIDER);
        notifyListeners();
    }

    /**
     * Picks one callback for all listeners: a GPS fix gives onFirstFix, otherwise an enabled GPS
     * provider gives onSearching and a disabled one gives onStop.
     */
    void notifyListeners() {
        //地图定位成功
        if (gpsLocated) {
            for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onFirstFix();
                }
            }
        } else if (isGpsEnabled(context)) {
            for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onSearching();
                }
            }
        } else {
            for (WeakReference<GpsStatusListener> listenerWeakReference : listeners) {
                if (listenerWeakReference.get() != null) {
                    listenerWeakReference.get().onStop();
                }
            }
        }
    }

    public void startListening() {
        // Unregistering first keeps the status listener from being added twice when startListening
        // is called repeatedly.
        stopListening();
        if (ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            // Without fine location permission nothing is registered, and locationManager stays
            // null from the stopListening call above.
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.addGpsStatusListener(statusListener);
    }

    public void removeListener(GpsStatusListener listener) {
        if (listeners == null) {
            return;
        }
        for (Iterator<WeakReference<GpsStatusListener>> iterator = listeners.iterator();
                iterator
                        .hasNext(); ) {
            WeakReference<GpsStatusListener> weakReference = iterator.next();
            if (weakReference.get() == null || weakReference.get() == listener) {
                iterator.remove();
            }
        }
    }

    public synchronized void stopListening() {
        if (locationManager == null) {
            return;
        }
        locationManager.removeGpsStatusListener(statusListener);
        // Cleared so that the satellite branch stops reading status and a repeated stopListening
        // returns at the null check.
        locationManager = null;
    }

}
