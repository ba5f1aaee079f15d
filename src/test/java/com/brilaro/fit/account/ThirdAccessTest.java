/*
 * Drives the third-party access screens from the Me tab under Robolectric. It covers linking
 * Strava, binding Google Fit and syncing to it, and binding or unbinding QQ, WeChat and a phone
 * number. External sign-in pages are answered through Screens.answer, Screens.page and
 * Screens.press. Results are checked on the screens, in the saved settings, in the Fit history
 * list, or by logging in to the shared test server. ShadowPlayServices.present decides whether
 * Play services appear installed and is reset after each test.
 */
package com.brilaro.fit.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ShadowPlayServices;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.entity.ResultException;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.BindSetPwdActivity;
import com.brilaro.fit.ui.mypage.BindThridActivity;
import com.brilaro.fit.ui.mypage.GoogleFitActivity;
import com.brilaro.fit.ui.mypage.StravaActivity;
import com.brilaro.fit.ui.mypage.main.view.ThirdAccessActivity;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.TimeUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.google.gson.JsonObject;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;

import cn.sharesdk.framework.SignInActivity;
import cn.smssdk.gui.RegisterPageActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's third-party access: the Strava link, Google Fit, and the linked accounts. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccessTest {

    /**
     * Started once for the class, so accounts made in one test stay on the server for the rest.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void noPlayServices() {
        // Without this reset, a test that turns Play services on would leave them on for whichever
        // test runs next.
        ShadowPlayServices.present = false;
    }

    /** The screen the third-party access row opens, from the Me tab. */
    private static <T extends android.app.Activity> T fromThirdAccess(int row, Class<T> screen) {
        // Each call opens a new ThirdAccessActivity from the Me tab, taps the given row, and opens
        // the activity that tap started.
        ThirdAccessActivity third = Screens.fromMeTab(R.id.thirdAccess, ThirdAccessActivity.class);
        Screens.tap(third.getWindow().getDecorView(), row);
        return Screens.open(screen, Screens.nextStarted(third));
    }

    /** The code the Strava sign-in page returns is exchanged for a token, and the screen shows the link. */
    @Test
    public void stravaConnects() {
        Screens.loggedIn("secret1");
        // Clearing the token makes the screen start unlinked, so the unbind area can only appear
        // after this test's own exchange.
        Screens.args().setStravaToken(null);
        StravaActivity strava = fromThirdAccess(R.id.stravaItemView, StravaActivity.class);

        strava.findViewById(R.id.login_button).performClick();
        Screens.answer(strava, StravaLoginActivity.class, "Authorize");
        // The unbind area becomes visible once the code has been traded for a token, so the checks
        // below run after that request.
        Screens.await("the token", () -> strava.findViewById(R.id.llUnBinder).getVisibility() == View.VISIBLE);

        assertFalse(TextUtils.isEmpty(Screens.args().getStravaToken()));
        assertTrue(strava.findViewById(R.id.login_button2).isShown());
    }

    /**
     * With Play services present, the Google account signs in, grants the Fit scopes, and a
     * sync hands today's steps, distance (m) and calories to Google Fit.
     */
    @Test
    public void googleFitSyncsToday() {
        String me = Screens.loggedIn("secret1").getUserId();
        // Set before LoginActivity opens, because the tests below show that the Play services
        // status is taken at that point.
        ShadowPlayServices.present = true;
        Screens.open(LoginActivity.class, new Intent());
        // Inserts today's stepinfo row for this user: 4321 steps, 120 calories and a distance of
        // 3.5.
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("insert into stepinfo(account, dates, step, calories, distance) values(?,?,?,?,?)",
                new Object[]{me, TimeUtil.getCurrentDate(), 4321, 120, 3.5f});
        GoogleFitActivity fit = fromThirdAccess(R.id.googlefitItemView, GoogleFitActivity.class);

        assertEquals(fit.getString(R.string.good_for_bind_googlefit), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
        fit.findViewById(R.id.bind_button).performClick();
        // The first answer is the account sign-in and the second grants the Fit scopes; the sync
        // button shows only after both.
        Screens.answer(fit, GoogleSignInActivity.class, "Allow");
        Screens.answer(fit, GoogleSignInActivity.class, "Allow");
        assertTrue(fit.findViewById(R.id.sync_data_button).isShown());
        // Reads the history list from a static field through reflection. Its size is taken before
        // the sync so that only the new data sets are checked.
        List<DataSet> history = ReflectionHelpers.getStaticField(HistoryClient.class, "HISTORY");
        int before = history.size();
        fit.findViewById(R.id.sync_data_button).performClick();
        // The sync stores its time when it is done, so a nonzero last-sync time marks the end of
        // the sync.
        Screens.await("the sync", () -> Screens.args().getLastSyncFitTimeInMillis() != 0);

        // Data sets arrive in the order steps, distance, calories. The distance of 3.5 is sent as
        // 3.5 × 1000 = 3500.0 metres, while steps and calories pass through unchanged.
        assertEquals("4321", history.get(before).getDataPoints().get(0).getValue(Field.FIELD_STEPS).toString());
        assertEquals("3500.0", history.get(before + 1).getDataPoints().get(0).getValue(Field.FIELD_DISTANCE).toString());
        assertEquals("120.0", history.get(before + 2).getDataPoints().get(0).getValue(Field.FIELD_CALORIES).toString());
    }

    /** Without Play services (this host's own state) the screen says so and offers no sync. */
    @Test
    public void googleFitFollowsPlayServicesState() {
        Screens.loggedIn("secret1");
        // Starts from SUCCESS. The assert after opening LoginActivity shows that opening it reads
        // the status again from this host, where Play services are absent.
        MyApplication.googlePlayServicesStatus = ConnectionResult.SUCCESS;
        Screens.open(LoginActivity.class, new Intent());
        assertTrue(MyApplication.googlePlayServicesStatus != ConnectionResult.SUCCESS);

        GoogleFitActivity fit = fromThirdAccess(R.id.googlefitItemView, GoogleFitActivity.class);

        assertEquals(fit.getString(R.string.no_google_play_service), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
        assertFalse(fit.findViewById(R.id.sync_data_button).isShown());
    }

    /** Play services that turn up after the app's start do not crash the Google Fit screen. */
    @Test
    public void googleFitOpensWhenPlayServicesArriveLater() {
        Screens.loggedIn("secret1");
        Screens.open(LoginActivity.class, new Intent());
        // Turned on only after LoginActivity has taken the status, so the Fit screen still sees
        // the absent status and shows the no-service text.
        ShadowPlayServices.present = true;

        GoogleFitActivity fit = fromThirdAccess(R.id.googlefitItemView, GoogleFitActivity.class);

        assertEquals(fit.getString(R.string.no_google_play_service), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
    }

    private static BindThridActivity linkedAccounts() {
        return Screens.fromMeTab(R.id.bindItemView, BindThridActivity.class);
    }

    private static String label(BindThridActivity bind, int id) {
        return ((TextView) bind.findViewById(id)).getText().toString();
    }

    /**
     * Logs in with the password hashed twice with MD5, the form the server checks. A missing
     * account comes out of blockingFirst as a ResultException, as the last test expects.
     */
    private static boolean logsIn(String account, String password) {
        return HttpImpl.getInstance().login(TestServer.loginBody(account, MD5Util.MD5(MD5Util.MD5(password))).toString())
                .blockingFirst().isSuccess();
    }

    /** A platform's sign-in page: its stand-in account signs in and is bound. */
    private static void bindOn(int row, String platform) {
        // Opens a new linked-accounts screen on each call, because the screen finishes after a
        // bind.
        BindThridActivity bind = linkedAccounts();
        bind.findViewById(row).performClick();
        // The button text names the platform, so one sign-in page serves both QQ and WeChat.
        Screens.press(Screens.page(bind, SignInActivity.class), "Continue as Sam Standin (" + platform + ")");
        Screens.await("the bind", bind::isFinishing);
    }

    /** The SMS page: the number typed is submitted as verified. */
    private static void verify(BindThridActivity bind, String phone) {
        // Opens the SMS page from the phone row, fills its edit field and submits; the page then
        // treats the number as verified.
        bind.findViewById(R.id.bind_phoneNumber).performClick();
        RegisterPageActivity sms = Screens.page(bind, RegisterPageActivity.class);
        ((EditText) sms.findViewById(android.R.id.edit)).setText(phone);
        Screens.press(sms, "Submit");
    }

    /**
     * Back on a platform's sign-in page binds nothing; QQ and WeChat bind their stand-in
     * accounts and the screen shows both from the server; unbinding QQ leaves WeChat.
     */
    @Test
    public void bindTwoPlatformsAndUnbindOne() {
        Screens.loggedIn("secret1");
        BindThridActivity bind = linkedAccounts();
        bind.findViewById(R.id.third_qq).performClick();
        // Pressing null leaves the page without a choice, so nothing is bound and the screen stays
        // open.
        Screens.press(Screens.page(bind, SignInActivity.class), null);
        assertFalse(bind.isFinishing());
        bindOn(R.id.third_qq, "QQ");
        bindOn(R.id.third_wechat, "Wechat");

        BindThridActivity both = linkedAccounts();
        String bound = both.getString(R.string.haveBound);
        // Waits because the bound labels are filled from the server after the screen opens.
        Screens.await("both shown bound", () -> bound.equals(label(both, R.id.third_qq)) && bound.equals(label(both, R.id.third_wechat)));
        both.findViewById(R.id.third_qq).performClick();
        // Tapping a bound platform asks whether to unbind; confirming removes it and finishes the
        // screen.
        Screens.alert(both.getString(R.string.isUnbind)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await("the unbind", both::isFinishing);

        BindThridActivity after = linkedAccounts();
        Screens.await("WeChat shown bound", () -> bound.equals(label(after, R.id.third_wechat)));
        // QQ's label goes back to the bind action text while WeChat keeps the bound text.
        assertEquals(after.getString(R.string.bindAction), label(after, R.id.third_qq));
    }

    /**
     * With no phone bound, Cancel on the SMS page and an empty number bind nothing; a number
     * verified there gets a password on BindSetPwdActivity and then logs in.
     */
    @Test
    public void bindPhoneThroughSms() {
        Screens.loggedIn("secret1");
        // The remainder of nanoTime divided by 100000000 has at most eight digits, giving a number
        // unlikely to be taken by an earlier run.
        String phone = "138" + System.nanoTime() % 100000000;
        BindThridActivity bind = linkedAccounts();
        bind.findViewById(R.id.bind_phoneNumber).performClick();
        Screens.press(Screens.page(bind, RegisterPageActivity.class), bind.getString(android.R.string.cancel));
        verify(bind, "");
        // Neither Cancel nor the empty number leaves a started activity behind.
        assertNull(shadowOf(bind).getNextStartedActivity());

        verify(bind, phone);
        // A newly verified number leads to the set-password page, whose two fields are filled with
        // the same value.
        BindSetPwdActivity password = Screens.page(bind, BindSetPwdActivity.class);
        ((EditText) password.findViewById(R.id.et_password)).setText("phone12");
        ((EditText) password.findViewById(R.id.input_new_pwd)).setText("phone12");
        password.findViewById(R.id.bt_regist).performClick();
        Screens.await("the phone bound", password::isFinishing);

        // The bound phone must now log in with the password set on that page.
        assertTrue(logsIn(phone, "phone12"));
    }

    /** A user logged in by phone changes it on the SMS page; the new number logs in, the old one no longer. */
    @Test
    public void changePhoneThroughSms() {
        // The different prefixes keep the old and new numbers apart even if both nanoTime reads
        // give the same remainder.
        String old = "137" + System.nanoTime() % 100000000;
        String phone = "136" + System.nanoTime() % 100000000;
        JsonObject body = new JsonObject();
        body.addProperty("phone", old);
        body.addProperty("password", MD5Util.MD5(MD5Util.MD5("phone12")));
        // The body carries the phone and the doubly hashed password, and the user this returns
        // becomes the logged-in one.
        Screens.loggedIn(HttpImpl.getInstance().getUserInfo(body.toString()).blockingFirst().getData());
        Screens.args().setAccount(old);
        // Sets the account and the login platform so the linked-accounts screen shows this user's
        // number in txtPhone.
        Screens.args().setLoginPlatForm(4);
        BindThridActivity bind = linkedAccounts();
        Screens.await("the phone shown", () -> old.equals(label(bind, R.id.txtPhone)));

        verify(bind, phone);
        Screens.await("the change", bind::isFinishing);

        assertTrue(logsIn(phone, "phone12"));
        // After the change the old number is no longer an account, so its login fails with that
        // message.
        assertEquals("account does not exist", assertThrows(ResultException.class, () -> logsIn(old, "phone12")).getMessage());
    }
}
