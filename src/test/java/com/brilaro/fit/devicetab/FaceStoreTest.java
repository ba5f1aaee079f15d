package com.brilaro.fit.devicetab;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.configpage.WatchStoreActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.ui.configpage.main.view.DialFragment;
import com.brilaro.fit.ui.configpage.main.view.DialMoreActivity;
import com.brilaro.fit.ui.configpage.main.view.MyWatchFragment;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubdevice.StandInDevice;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch-face store, a face from the server downloaded, unpacked and sent to the watch.
 * The server holds the feature list of the watch's firmware that shows the store row and picks
 * the new store; the Device tab fetches it after the sync.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceStoreTest {

    /** The Device tab the store is opened from. */
    private static DeviceFragment2 tab;

    /**
     * The store's recommend tab lists the server's face; on its page "Download" fetches and
     * unpacks the zip, "Set as watch face" sends each file of it to the watch, and the page ends
     * on "Current watch face", as it does when the store is opened again.
     */
    @Test
    public void faceFromTheStoreReachesTheWatch() throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("bg.bin", "background pixels".getBytes(StandardCharsets.UTF_8));
        entries.put("00001003.bin", new byte[300]);
        WatchStoreActivity store = openStore(entries);
        WatchDetailActivity page = openFace(store);

        DeviceTab.tap(page.findViewById(R.id.progressBar));
        DeviceTab.waitUntil(() -> page.getString(R.string.setWatch).equals(text(page)), 10);
        DeviceTab.tap(page.findViewById(R.id.progressBar));
        DeviceTab.waitUntil(() -> StandInDevice.files().size() == entries.size()
                && page.getString(R.string.currentWatch).equals(text(page)), 20);

        Map<String, byte[]> arrived = StandInDevice.files();
        assertEquals(entries.keySet(), arrived.keySet());
        for (String name : entries.keySet()) {
            assertArrayEquals(name, entries.get(name), arrived.get(name));
        }
        page.finish();
        store.finish();
        WatchStoreActivity again = openStore();
        DeviceTab.layout(again);
        GridView mine = faces(again, MyWatchFragment.class);
        int row = IntStream.range(0, mine.getCount())
                .filter(i -> "00001003".equals(((WatchResponse) mine.getItemAtPosition(i)).getWatchId())).findFirst().getAsInt();
        assertEquals(page.getString(R.string.currentWatch), text(mine.getChildAt(row)));
    }

    /**
     * The group's "more" list sends a face from its own row: while the transfer is under way the
     * back arrow keeps the list open, once the face is on the watch it closes it, and the "mine"
     * tab lists the face the watch now holds.
     */
    @Test
    public void backIsBlockedWhileAFaceIsSent() throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("bg.bin", new byte[3000]);
        entries.put("00001003.bin", new byte[300]);
        WatchStoreActivity store = openStore(entries);
        DeviceTab.tap(recommend(store).getChildAt(0).findViewById(R.id.txtMore));
        DialMoreActivity more = DeviceTab.follow(store, DialMoreActivity.class);
        DeviceTab.layout(more);
        GridView rows = more.findViewById(R.id.xxListView);

        DeviceTab.tap(rows.getChildAt(0).findViewById(R.id.progressBar));
        DeviceTab.waitUntil(() -> more.getString(R.string.setWatch).equals(text(rows.getChildAt(0))), 10);
        rows.getChildAt(0).findViewById(R.id.progressBar).performClick();
        // the transfer runs on the main looper: task by task until the first block's progress
        for (int task = 0; task < 1000 && WatchCenterUtil.progress == 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        more.findViewById(R.id.ivLeft).performClick();
        assertFalse(more.isFinishing());

        DeviceTab.waitUntil(() -> more.getString(R.string.currentWatch).equals(text(rows.getChildAt(0))), 20);
        more.findViewById(R.id.ivLeft).performClick();
        assertTrue(more.isFinishing());
        ListAdapter mine = FaceStoreTest.<GridView>faces(store, MyWatchFragment.class).getAdapter();
        DeviceTab.waitUntil(() -> IntStream.range(0, mine.getCount())
                .anyMatch(i -> "00001003".equals(((WatchResponse) mine.getItem(i)).getWatchId())), 10);
    }

    /** A watch of another maker, which is not asked for the faces it holds, still lists the server's faces. */
    @Test
    public void storeListsTheFacesForAnotherMakersWatch() throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("00001003.bin", new byte[300]);
        WatchStoreActivity store = openStore(entries, "30303030");
        assertTrue(recommend(store).getChildCount() > 0);
    }

    /** From the store to the page of its face. */
    private static WatchDetailActivity openFace(WatchStoreActivity store) {
        RecyclerView tiles = recommend(store).getChildAt(0).findViewById(R.id.chailRecyclerView);
        DeviceTab.tap(tiles.getChildAt(0).findViewById(R.id.ivBiaoPan));
        return DeviceTab.follow(store, WatchDetailActivity.class);
    }

    /**
     * The store with the server's new face 00001003 (the zip of the given entries, its own file
     * named by its id) listed first; the watch holds face 00001001.
     */
    private static WatchStoreActivity openStore(Map<String, byte[]> entries) throws IOException {
        return openStore(entries, "38383130");
    }

    /** The store as above, for a watch of the given maker's test code. */
    private static WatchStoreActivity openStore(Map<String, byte[]> entries, String testCode) throws IOException {
        DeviceTab.freshDevices();
        WatchCenterUtil.transterM5WatchId = "-1";
        StandInDevice.setFirmware("B5_1.09.00");
        StandInDevice.setTestCode(testCode);
        StandInDevice.setFaces("00001001");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        JsonObject face = new JsonObject();
        face.addProperty("watchId", "00001003");
        face.addProperty("mode", "B5");
        JsonObject names = new JsonObject();
        names.addProperty("en", "Green");
        face.add("name", names);
        face.addProperty("createTime", LocalDateTime.now().toString());
        face.addProperty("resource", StubServer.ensureStarted().app().publishFile("watch/B5/green.zip", zip.toByteArray()));
        StubServer.ensureStarted().app().addWatchFace(face);
        DeviceTab.appArgs().setString("device_name", "B5_0101");
        JsonObject function = new JsonObject();
        function.addProperty("supportWatchDialStore", "B5_1.05");
        function.addProperty("useNewWatchStoreVersion", "B5_1.05");
        JsonObject features = new JsonObject();
        features.addProperty("devicename", "B5");
        features.addProperty("firmversion", "B5_1.09.00");
        features.add("function", function);
        StubServer.ensureStarted().app().publishFunction(features);
        tab = DeviceTab.connectBound();
        DeviceTab.waitUntil(() -> tab.getView().findViewById(R.id.itemWatchStore).isShown(), 10);
        return openStore();
    }

    /** The store opened from the Device tab's row, its recommend tab listing the faces. */
    private static WatchStoreActivity openStore() {
        DeviceTab.tapRow(tab, R.id.itemWatchStore);
        WatchStoreActivity store = DeviceTab.follow(tab.getActivity(), WatchStoreActivity.class);
        DeviceTab.waitUntil(() -> {
            DeviceTab.layout(store);
            return recommend(store).getChildCount() > 0;
        }, 10);
        return store;
    }

    private static RecyclerView recommend(WatchStoreActivity store) {
        return faces(store, DialFragment.class);
    }

    /** The face list of the store's tab that the fragment of the given kind shows. */
    private static <T extends View> T faces(WatchStoreActivity store, Class<? extends Fragment> tab) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.xxListView);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }

    private static String text(WatchDetailActivity page) {
        return text(page.getWindow().getDecorView());
    }

    /** The text of the face's button in the view. */
    private static String text(View view) {
        return ReflectionHelpers.getField(view.findViewById(R.id.progressBar), "currentText");
    }
}
