package com.brilaro.fit.devicetab;

import android.view.View;
import android.view.ViewGroup;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.NoticePushActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.utils.DeviceSharedPf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** J22: the user picks which notifications go to the watch; the choice is what the forwarders read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeChoiceTest {

    @Test
    public void switchingOnCallsIsStoredWhereTheCallForwarderReadsIt() {
        DeviceTab.freshCore();
        DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("notice_Phone", false);
        DeviceFragment2 tab = DeviceTab.open();

        DeviceTab.tapRow(tab, R.id.itemViewPushMsg);
        NoticePushActivity screen = DeviceTab.follow(tab.getActivity(), NoticePushActivity.class);
        View phone = screen.findViewById(R.id.phone_remind);
        phone.setPressed(true);
        phone.performClick();
        ((ViewGroup) screen.findViewById(R.id.topTitle)).getChildAt(2).performClick();

        assertTrue(DeviceSharedPf.getInstance(RuntimeEnvironment.getApplication()).getBoolean("notice_Phone"));
        assertTrue(screen.isFinishing());
    }
}
