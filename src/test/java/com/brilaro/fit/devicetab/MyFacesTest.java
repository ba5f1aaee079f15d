package com.brilaro.fit.devicetab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.configpage.WatchStoreActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.MyWatchFragment;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's faces, those of the store's catalogue the watch reports it holds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFacesTest {

    private static boolean catalogued;

    /**
     * A watch holding faces 00001001 (current) and 00001002, both in the catalogue: the "mine" tab
     * lists the two, and switching to the second sends command 68 with its id little-endian.
     */
    @Test
    public void switchingToAnotherOfMyFaces() {
        WatchStoreActivity store = storeWithTwoFaces();
        int before = DeviceTab.framesSince(0).size();
        DeviceTab.tap(mine(store).getChildAt(1).findViewById(R.id.progressBar));

        assertEquals(Collections.singletonList(DeviceTab.odm("68", "02100000")), DeviceTab.sent(before, "68"));
    }

    /**
     * Deleting the second face from its page (command 6B) closes the page, and the list the watch
     * gives when asked again (67) leaves the face out of the "mine" tab.
     */
    @Test
    public void aDeletedFaceIsGone() {
        WatchStoreActivity store = storeWithTwoFaces();
        GridView mine = mine(store);
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        WatchDetailActivity page = DeviceTab.follow(store, WatchDetailActivity.class);
        int before = DeviceTab.framesSince(0).size();
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.ivRight)).getDrawable() != null);
        DeviceTab.tap(page.findViewById(R.id.ivRight));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeviceTab.waitUntil(page::isFinishing, 10);
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("6B", "02100000")), DeviceTab.sent(before, "6B"));
        assertEquals(1, DeviceTab.sent(before, "67").size());
        assertEquals(1, mine.getAdapter().getCount());
    }

    /** The store of a watch holding faces 00001001 (current) and 00001002, both in the catalogue, its "mine" tab listing the two. */
    private static WatchStoreActivity storeWithTwoFaces() {
        DeviceTab.freshDevices();
        StandInDevice.setTestCode("38383130");
        StandInDevice.setFaces("00001001", "00001002");
        if (!catalogued) { // the server stand-in lives as long as the test run
            face("00001001", "Blue");
            face("00001002", "Red");
            catalogued = true;
        }
        DeviceTab.appArgs().setString("device_name", "B5_0101");
        FunctionEntity features = new FunctionEntity();
        features.function = features.new FunctionChild();
        features.function.supportWatchDialStore = "B5_1.05";
        LanguageFileUtils.getInstance(RuntimeEnvironment.getApplication())
                .setFunction(DeviceTab.appArgs().getRealDeviceType(), features);
        DeviceFragment2 tab = DeviceTab.connectBound();

        DeviceTab.tapRow(tab, R.id.itemWatchStore);
        WatchStoreActivity store = DeviceTab.follow(tab.getActivity(), WatchStoreActivity.class);
        DeviceTab.layout(store);
        DeviceTab.waitUntil(() -> mine(store).getAdapter().getCount() == 2, 10);
        DeviceTab.layout(store);
        return store;
    }

    private static GridView mine(WatchStoreActivity store) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyWatchFragment) {
                return fragment.getView().findViewById(R.id.xxListView);
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static void face(String watchId, String name) {
        JsonObject face = new JsonObject();
        face.addProperty("watchId", watchId);
        face.addProperty("mode", "B5");
        JsonObject names = new JsonObject();
        names.addProperty("en", name);
        face.add("name", names);
        face.addProperty("createTime", "2024-01-01 00:00:00");
        StubServer.ensureStarted().app().addWatchFace(face);
    }
}
