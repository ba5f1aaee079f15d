/*
 * Drives the Me tab end to end under Robolectric. Each test signs in a newly registered account on
 * the shared local server, seeds the app's SQLite tables where needed, and taps views through
 * Screens. It then checks what the page shows, what the server stores, and which activity or
 * service was started or stopped. The picture tests skip the real photo picker: they call its
 * result listener directly with a one-colour PNG written to the cache folder. Before tapping the
 * head view, they reset the picker's static last-click time.
 */
package com.brilaro.fit.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.MyPersonalActivity;
import com.brilaro.fit.ui.widget.view.HeadSelectPopupWindow;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Me tab itself does: the summary, the personal info, the log out and the exit. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Runs once for the class; each test then registers and signs in its own account through
     * Screens.loggedIn.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Seeds rows straight into the app's writable database so the screens under test read them as
     * stored data.
     */
    private static void insert(String sql, Object... values) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL(sql, values);
    }

    /** The Me tab shows the name, the step average and distance of the stored days, and a dot for a new message. */
    @Test
    public void summaryShowsStepsAndNewMessages() {
        UserBean me = Screens.loggedIn("secret1");
        Screens.args().setNickname("Walker");
        // Two days, 8000 and 4000 steps, average to (8000 + 4000) / 2 = 6000, and their distances
        // add to 1.5 + 0.5 = 2.0; those are the figures the page must show.
        insert("insert into stepinfo(account, dates, step, distance) values(?,?,?,?)", me.getUserId(), "2024-05-01", 8000, 1.5f);
        insert("insert into stepinfo(account, dates, step, distance) values(?,?,?,?)", me.getUserId(), "2024-05-02", 4000, 0.5f);
        UserBean fan = TestServer.register("pw");
        // A second account sends a pair check to this user; the dot checked below must appear once
        // that request has been accepted.
        assertTrue(HttpImpl.getInstance().postPairCheck(fan.getToken(), me.getUserId()).blockingFirst().isSuccess());

        View page = Screens.meTab(Screens.main());

        assertEquals("Walker", ((TextView) page.findViewById(R.id.txtUserName)).getText().toString());
        // Polled rather than read once, because the goal figures may be filled in after the tab is
        // first shown.
        Screens.await("the goal figures", () -> "6000".equals(((TextView) page.findViewById(R.id.tv_stepGoal)).getText().toString()));
        assertEquals(Utils.formatDecimal(2.0f) + "", ((TextView) page.findViewById(R.id.tv_distance)).getText().toString());
        Screens.await("the message dot", () -> page.findViewById(R.id.ivNoticeTip).getVisibility() == View.VISIBLE);
        assertNotNull("the message dot has an image", ((ImageView) page.findViewById(R.id.ivNoticeTip)).getDrawable());
        // Only checks that each label and counter lies inside its expected container.
        assertTrue("Friends and its dot in rlFriend, the counts in llFs and llGzl", page.findViewById(R.id.rlFriend).findViewById(R.id.friendText) != null && page.findViewById(R.id.rlFriend).findViewById(R.id.ivNoticeTip) != null && page.findViewById(R.id.llFs).findViewById(R.id.txtFs) != null && page.findViewById(R.id.llGzl).findViewById(R.id.txtGz) != null);
    }

    /**
     * The name, and a picture picked in the album (the screen opens the picker, whose crop
     * step hands its listener the cropped file) go to the server and back to the Me tab's header.
     */
    @Test
    public void personalInfoReachesServerAndHeader() throws Exception {
        UserBean me = Screens.loggedIn("secret1");
        MainActivity main = Screens.main();
        assertNotNull("the personal-info button has an image", ((ImageView) Screens.meTab(main).findViewById(R.id.ivPersonal)).getDrawable());
        // The personal label must share the button's parent, lie inside its bounds, have a nonzero
        // width and not be clickable itself, so a tap on the words lands on the button.
        assertTrue("the words lie on the personal-info button and leave their tap to it", !main.findViewById(R.id.personal).isClickable() && main.findViewById(R.id.personal).getParent() == main.findViewById(R.id.ivPersonal).getParent() && main.findViewById(R.id.ivPersonal).getLeft() <= main.findViewById(R.id.personal).getLeft() && main.findViewById(R.id.personal).getRight() <= main.findViewById(R.id.ivPersonal).getRight() && main.findViewById(R.id.ivPersonal).getTop() <= main.findViewById(R.id.personal).getTop() && main.findViewById(R.id.personal).getBottom() <= main.findViewById(R.id.ivPersonal).getBottom() && main.findViewById(R.id.personal).getWidth() > 0);
        Screens.tap(Screens.meTab(main), R.id.ivPersonal);
        Intent toPersonal = Screens.nextStarted(main);
        assertEquals(MyPersonalActivity.class.getName(), toPersonal.getComponent().getClassName());

        MyPersonalActivity personal = Screens.open(MyPersonalActivity.class, toPersonal);
        Screens.tap(personal.getWindow().getDecorView(), R.id.txtUserNameItemView);
        // The nickname prompt is found by its title or message text; the dialog's view is the
        // EditText that receives the new name.
        AlertDialog nameDialog = Screens.alert(personal.getString(R.string.inputNickname));
        ((EditText) shadowOf(nameDialog).getView()).setText("Runner");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);
        // the picker ignores a second opening within 600 ms of its clock, which each test restarts
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        Screens.tap(personal.getWindow().getDecorView(), R.id.head);
        // Choosing the album from the head popup must start the picture selector's activity,
        // checked next.
        Screens.tap(Screens.dialog(HeadSelectPopupWindow.class).getWindow().getDecorView(), R.id.selectfromAlbum);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), Screens.nextStarted(personal).getComponent().getClassName());
        // Stands in for the user finishing the picker: the selector's listener receives a red
        // cropped file.
        File cropped = deliverCroppedPicture(personal, "CROP_avatar.png", Color.RED);
        Screens.tap(personal.getWindow().getDecorView(), R.id.subit);
        // The personal screen finishes itself once submit completes, so its finishing marks the
        // end of the upload.
        Screens.await("the upload", personal::isFinishing);

        // The server is polled because the name and picture are saved asynchronously after submit.
        Screens.await("the name and picture on the server", () -> {
            UserBean stored = HttpImpl.getInstance().getUser(me.getToken(), me.getUserId()).blockingFirst().getData();
            return "Runner".equals(stored.getNickname()) && stored.getAvatar() != null;
        });
        String avatar = HttpImpl.getInstance().getUser(me.getToken(), me.getUserId()).blockingFirst().getData().getAvatar();
        // The avatar URL, cut from "avatar/" onward, names the stored file, whose bytes must equal
        // the PNG written for the pick.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Screens.server().file(avatar.substring(avatar.indexOf("avatar/"))));
        // A new main screen is built so the header is read from fresh state, not from the page
        // shown before the change.
        View page = Screens.meTab(Screens.main());
        assertEquals("Runner", ((TextView) page.findViewById(R.id.txtUserName)).getText().toString());
        ImageView head = page.findViewById(R.id.head);
        // The picture may load later and be scaled, so only its centre pixel is compared, after
        // polling.
        Screens.await("the picture in the header", () -> head.getDrawable() instanceof BitmapDrawable
                && isRed(((BitmapDrawable) head.getDrawable()).getBitmap()));
    }

    /** A photo taken with the camera for the avatar is uploaded on submit, as a picked one is. */
    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        UserBean me = Screens.loggedIn("secret1");
        MyPersonalActivity personal = Screens.open(MyPersonalActivity.class, new Intent());
        // The camera permission is granted before the take-photo tap, so the choice runs without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // the picker's clock starts near 0 here, so its last opening is set 600 ms before that
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -600L);
        Screens.tap(personal.getWindow().getDecorView(), R.id.head);
        Screens.tap(Screens.dialog(HeadSelectPopupWindow.class).getWindow().getDecorView(), R.id.takephoto);
        // Same helper as the album test, with blue, so this file cannot be confused with the red
        // one.
        File shot = deliverCroppedPicture(personal, "CROP_shot.png", Color.BLUE);
        Screens.tap(personal.getWindow().getDecorView(), R.id.subit);
        Screens.await("the upload", personal::isFinishing);

        Screens.await("the picture on the server", () -> HttpImpl.getInstance().getUser(me.getToken(), me.getUserId()).blockingFirst().getData().getAvatar() != null);
        String avatar = HttpImpl.getInstance().getUser(me.getToken(), me.getUserId()).blockingFirst().getData().getAvatar();
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Screens.server().file(avatar.substring(avatar.indexOf("avatar/"))));
    }

    /** Hands the picture selector's result, a cropped picture of one colour, to the screen. */
    private static File deliverCroppedPicture(MyPersonalActivity personal, String name, int color) throws Exception {
        // The cache folder belongs to the activity, so the file lives for the test's sandbox only.
        File cropped = new File(personal.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A 40 by 40 bitmap filled with one colour; PNG is lossless, so the quality of 100 has
            // no effect and a colour check on the shown image stays exact.
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media is marked as cut, with its cut path set to the same file, so code that reads
        // the cropped path finds the written PNG.
        LocalMedia picked = LocalMedia.generateLocalMedia(cropped.getAbsolutePath(), "image/png");
        picked.setCut(true);
        picked.setCutPath(cropped.getAbsolutePath());
        // Calls the listener held in the selector's shared config directly, with a one-item
        // mutable list, as if the picker had returned.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        return cropped;
    }

    private static boolean isRed(Bitmap shown) {
        // Samples the centre pixel only, so borders or scaling around the image do not affect the
        // check.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
    }

    /** Log out clears the account's rows (all tables) and keys, and opens the login screen. */
    @Test
    public void logOutClearsTheAccount() {
        // Rows go into four tables; the sleep row carries no account column, so log out must empty
        // that table whatever account owns it.
        UserBean me = Screens.loggedIn("secret1");
        insert("insert into stepinfo(account, dates, step) values(?,?,?)", me.getUserId(), TimeUtil.getCurrentDate(), 100);
        insert("insert into yetempinfo(account) values(?)", me.getUserId());
        insert("insert into fitnessTable(account, dates) values(?,?)", me.getUserId(), TimeUtil.getCurrentDate());
        insert("insert into odmSleepTable(date, sleepData) values(?,?)", TimeUtil.getCurrentDate(), "00");
        MainActivity main = Screens.main();

        Screens.tap(Screens.meTab(main), R.id.logout);
        AlertDialog confirm = Screens.alert(main.getString(R.string.sureLogout));
        // Confirming the alert is what triggers the log out; tapping the button only shows the
        // alert.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
        // Each table is named in the failure message, so a count left above zero shows which table
        // was not cleared.
        for (String table : new String[]{"stepinfo", "yetempinfo", "fitnessTable", "odmSleepTable"}) {
            assertEquals(table, 0, Screens.rows(table));
        }
        // Besides the rows, log out must clear the token, set the first-run flag back to true and
        // turn auto login off.
        assertTrue(android.text.TextUtils.isEmpty(Screens.args().getToken()));
        assertTrue(Screens.args().getBoolean("isfirstrun", false));
        assertFalse(Screens.args().isAutoLogin());
    }

    /** Exit closes the app's screens and stops the watch link. */
    @Test
    public void exitClosesTheApp() {
        Screens.loggedIn("secret1");
        MainActivity main = Screens.main();
        Screens.tap(Screens.meTab(main), R.id.btnExit);
        // The exit alert is found by its message text and confirmed; idle lets the close and the
        // service stop run.
        Screens.alert(main.getString(R.string.exitMsg)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(100);

        assertTrue(main.isFinishing());
        assertTrue(Screens.args().isHandleExitApp());
        // Reads the next stopped service from the application shadow, which must be the link
        // service.
        assertEquals(LinkService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
