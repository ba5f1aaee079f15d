/*
 * Callbacks GpsStatusProxy uses to report GPS engine state and satellite counts.
 */
package com.brilaro.fit.ui.homepage.step.gps;

public interface GpsStatusListener {

  void onStop();

  void onSearching();

  void onStart();

  void onFirstFix();

  void onSatellitesUpdated(int usedInFixCount, int totalSatelliteCount);
}
