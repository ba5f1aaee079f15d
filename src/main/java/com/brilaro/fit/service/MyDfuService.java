/*
 * Plugs the DFU library's firmware-update service into the app: its notification opens
 * OdmDfuUpgradeActivity, and binding is refused with UnsupportedOperationException.
 */
package com.brilaro.fit.service;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import com.brilaro.fit.ui.configpage.main.view.OdmDfuUpgradeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class MyDfuService extends DfuBaseService {

	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return  OdmDfuUpgradeActivity.class;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
