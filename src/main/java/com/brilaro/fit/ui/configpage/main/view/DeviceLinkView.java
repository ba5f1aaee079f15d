/*
 * Callbacks a view implements to receive raw data, one device's version, address and name, and
 * lists of bonded devices or search results.
 */
package com.brilaro.fit.ui.configpage.main.view;

import java.util.List;

public interface DeviceLinkView {


  void onDataReceived(Object data);

  void showDeviceInfo(String verId, String address, String name);

  /**
   * The List is raw, so the element type is not checked at compile time.
   */
  void showBondedDevices(List devices);

  void showSearchResults(List results);

}
