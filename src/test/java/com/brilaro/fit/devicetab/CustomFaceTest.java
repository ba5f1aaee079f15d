package com.brilaro.fit.devicetab;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.ui.configpage.CustomWatchActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubdevice.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A custom watch face made from a photo, on a watch with neither MTU firmware nor the YUIYU
 * factory. The face's pixels are read back from bitmaps, which needs Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFaceTest {

    /**
     * The Device tab's custom face row opens the custom face screen, which asks the watch for its
     * face settings (7c: a 240x280 screen). "Album" opens the picker (declared in the manifest); its
     * cropped result, handed to the listener the screen gave it, becomes the background at the
     * watch's size, and "send" gives the watch back8810.bin (RGB565 pixels, high byte first, no
     * header); the finish dialog then reports success.
     */
    @Test
    public void photoBecomesTheWatchBackground() throws Exception {
        DeviceTab.freshDevices();
        DeviceTab.appArgs().setString("device_name", "B5_0101");
        FunctionEntity features = new FunctionEntity();
        features.function = features.new FunctionChild();
        features.function.supportCustomWatchFaceVer = "B5_1.05";
        features.function.screenType = "1";
        LanguageFileUtils.getInstance(RuntimeEnvironment.getApplication())
                .setFunction(DeviceTab.appArgs().getRealDeviceType(), features);
        DeviceFragment2 tab = DeviceTab.connectBound();
        // the sync's end (111) follows its last exercise; the screen would take it for its own transfer's end
        DeviceTab.waitUntil(() -> !SyncUtil.getInstance(RuntimeEnvironment.getApplication()).isDfuBusy(), 30);

        assertTrue(tab.getView().findViewById(R.id.itemCustomWatchStore).isShown());
        DeviceTab.tapRow(tab, R.id.itemCustomWatchStore);
        CustomWatchActivity screen = DeviceTab.follow(tab.getActivity(), CustomWatchActivity.class);
        DeviceTab.idle(500);
        ImageView chosen = screen.findViewById(R.id.ivArror1); // the watch's colour 00 is marked
        assertTrue(chosen.isShown() && chosen.getDrawable() != null);
        java.util.function.IntFunction<Bitmap> look = id -> ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
        assertTrue(!look.apply(R.id.ivTop1).sameAs(look.apply(R.id.ivTop5)) && !look.apply(R.id.ivEye1).sameAs(look.apply(R.id.ivDate1)) && !look.apply(R.id.ivEye1).sameAs(look.apply(R.id.ivEye2))); // each position shows its place, each picker its element and row
        assertTrue(chosen.getParent() == screen.findViewById(R.id.rlColor1) && ((android.graphics.drawable.ColorDrawable) screen.findViewById(R.id.rlColor1).getBackground()).getColor() == 0xFFFEFEFE); // the tick sits in the white swatch
        assertTrue(screen.findViewById(R.id.progressBar).getParent() == screen.findViewById(R.id.rlSet) && screen.findViewById(R.id.ivEye1).getParent() == screen.findViewById(R.id.llElementLayout)); // a transfer hides the Set button and the pickers with their groups
        assertTrue(java.util.Arrays.asList(screen.getAssets().list("")).containsAll(java.util.Arrays.asList("wallpaper_6621.bin", "wallpaper_m7.bin", "wallpaper_base_r73.bin"))); // the face templates the MTU watches' custom face screens build from
        // the picker ignores a second opening within 600 ms of its clock, which each test restarts
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        DeviceTab.tap(screen.findViewById(R.id.ivRight));
        DeviceTab.tap(ShadowDialog.getLatestDialog().findViewById(R.id.selectfromAlbum));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        ResolveInfo declared = screen.getPackageManager().resolveActivity(picker, 0);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), declared == null ? null : declared.activityInfo.name);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked(photo()));
        screen.findViewById(R.id.progressBar).performClick(); // sending starts; Stop asks while it runs
        DeviceTab.tap(screen.findViewById(R.id.ivNoTrans));
        assertEquals("Keep sending the watch face?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()); // OK keeps sending, Cancel stops
        DeviceTab.waitUntil(() -> StandInDevice.files().containsKey("back8810.bin"), 30);

        byte[] face = StandInDevice.files().get("back8810.bin");
        assertEquals(240 * 280 * 2, face.length);
        assertEquals(0xF8, face[0] & 0xFF); // a red pixel, 0xF800
        assertEquals(0x00, face[1] & 0xFF);
        // the finish dialog follows the watch's last reply, which may come after the file is whole
        DeviceTab.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtStatus) != null, 30);
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.txtStatus);
        assertEquals(screen.getString(R.string.setSuccess), result.getText().toString());
    }

    /** A red photo of 480x560 in the app's files, as the crop step leaves it. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 560, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CROP_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static ArrayList<LocalMedia> picked(File cropped) {
        LocalMedia media = LocalMedia.generateLocalMedia(cropped.getAbsolutePath(), "image/jpeg");
        media.setCut(true);
        media.setCutPath(cropped.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        return result;
    }
}
