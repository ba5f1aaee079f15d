/*
 * Robolectric tests that drive the account screens through their views and read back what they
 * show. Each test sets up the logged-in or logged-out state through Screens, opens a screen, types
 * into fields and clicks. It then compares the latest toast, the next started activity or the
 * stored token with the expected value. Answers that depend on the server are waited for with
 * Screens.await, because the reply comes back through the main looper. Checks that stay on the
 * device are read right after the click's 50 ms looper turn.
 */
package com.brilaro.fit.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.guide.RegistbyEailActivity;
import com.brilaro.fit.ui.guide.ResetPwdActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.BufuActivity;
import com.brilaro.fit.ui.mypage.main.view.TargetSetPopupWindow;
import com.brilaro.fit.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account screens rest on: what needs an account, the form checks, the limits and error codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs once before all the tests in the class, so every test can register accounts on the same
     * server and send requests to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Puts the text straight into the EditText with this id; the id must belong to an EditText on
     * that screen, or the cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap, and the main looper's turn after it. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The 50 ms turn runs the work the click posted to the main looper, so the toast read
        // afterwards comes from this click.
        TestApp.idle(50);
    }

    private static String toast() {
        // Reads only the most recent toast, so loops that tap several views reset the toasts first
        // and a stale toast cannot pass the check.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Without an account the Me tab's social and data rows only say so; none opens. */
    @Test
    public void accountRowsNeedAnAccount() {
        Screens.loggedOut();
        com.brilaro.fit.ui.mainentry.view.MainActivity main = Screens.main();
        View page = Screens.meTab(main);
        // Ten rows are checked one at a time; the resource entry name is the assertion message, so
        // a failure names the row.
        int[] rows = {R.id.rlMyData, R.id.privacyItemView, R.id.bufuItemView, R.id.rlStepRank, R.id.llFs,
                R.id.llGzl, R.id.rlFriend, R.id.head, R.id.contactKefuItemView, R.id.bindItemView};
        for (int row : rows) {
            ShadowToast.reset();
            Screens.tap(page, row);
            // Each row must toast the not-logged-in text and start no activity.
            assertEquals(page.getResources().getResourceEntryName(row), main.getString(R.string.notLogin), toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // With no one logged in, the logout button carries the register text.
        assertEquals(main.getString(R.string.regist), ((TextView) page.findViewById(R.id.logout)).getText().toString());
    }

    /** The login form: consent first, then an account, then a password of 6 or more; a wrong password is named. */
    @Test
    public void loginFormChecks() {
        // The stored password is the double MD5 of "secret1"; the form itself is typed in plain
        // text.
        UserBean user = TestServer.register(MD5Util.MD5(MD5Util.MD5("secret1")));
        Screens.loggedOut();
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // Until the consent box is ticked, both login and register are refused with the privacy
        // toast.
        click(login, R.id.login);
        assertEquals(login.getString(R.string.agreenPrivacy), toast());
        click(login, R.id.txteRegister);
        assertEquals(login.getString(R.string.agreenPrivacy), toast());

        // Ticks consent; the extra 100 ms turn runs before the next click.
        click(login, R.id.ivAuthorSelected);
        TestApp.idle(100);
        click(login, R.id.login);
        // An empty account field is refused first.
        assertEquals(login.getString(R.string.account_no), toast());
        type(login, R.id.login_phonenum, user.getEmail());
        // "secre" has five characters, one short of the six the form requires.
        type(login, R.id.password, "secre");
        TestApp.idle(100);
        click(login, R.id.login);
        assertEquals(login.getString(R.string.pwd), toast());

        // A password that is long enough but wrong passes the local checks, so the answer comes
        // from the server and is awaited.
        type(login, R.id.password, "wrong-one");
        TestApp.idle(100);
        click(login, R.id.login);
        Screens.await("the answer", () -> login.getString(R.string.accountOrPwdError).equals(toast()));
        // After the refusal the screen stays open and no token is stored.
        assertFalse(login.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(Screens.args().getToken()));
    }

    /** Registering: the two passwords must match, and a used address is reported as such (10001). */
    @Test
    public void registerFormChecks() {
        // The password is a placeholder; only the email matters here, as an address already in
        // use.
        UserBean user = TestServer.register("x");
        Screens.loggedOut();
        RegistbyEailActivity register = Screens.open(RegistbyEailActivity.class, new Intent());
        type(register, R.id.login_phonenum, user.getEmail());
        type(register, R.id.code, "123456");
        type(register, R.id.et_password, "secret2");
        // The two passwords differ, which is caught before anything is sent, so the toast is read
        // right after the click.
        type(register, R.id.input_new_pwd, "secret3");
        click(register, R.id.bt_regist);
        assertEquals(register.getString(R.string.wrong_password), toast());

        // Once the passwords match the request goes out, and the server's used-address answer
        // shows as the account-exists toast.
        type(register, R.id.input_new_pwd, "secret2");
        click(register, R.id.bt_regist);
        Screens.await("the answer", () -> register.getString(R.string.account_haveExit).equals(toast()));
        assertFalse(register.isFinishing());
    }

    /** 10003 on the email screens means "no such account", shown as such; the screen stays. */
    @Test
    public void unknownEmailIsNamedOnTheResetScreen() {
        Screens.loggedOut();
        // The nanoTime suffix gives an address that no account has; the reset screen takes it from
        // the "phone" extra.
        ResetPwdActivity reset = Screens.open(ResetPwdActivity.class,
                new Intent().putExtra("phone", "nobody" + System.nanoTime() + "@mail.test"));
        type(reset, R.id.input_new_pwd, "newpass");
        type(reset, R.id.firm_pwd, "newpass");
        click(reset, R.id.login);
        Screens.await("the answer", () -> reset.getString(R.string.account_noExit).equals(toast()));
        assertFalse(reset.isFinishing());
    }

    /** A stride must lie between 0.01 and 2.55 m; others are refused and nothing is sent. */
    @Test
    public void strideLimits() {
        UserBean me = Screens.loggedIn("secret1");
        BufuActivity stride = Screens.open(BufuActivity.class, new Intent().putExtra("type", 0));
        // Read as distance over steps, the pairs give 3 and about 0.003, one above the 0.01 to
        // 2.55 range and one below it.
        for (String[] entry : new String[][]{{"300", "100"}, {"1", "300"}}) {
            ShadowToast.reset();
            type(stride, R.id.txtDistance, entry[0]);
            type(stride, R.id.txtStepValue, entry[1]);
            click(stride, R.id.txtSubmit);
            assertEquals(stride.getString(R.string.stepUnLegelValue), toast());
        }
        // After another 300 ms the screen is still open and the server holds no stride for this
        // user, so nothing was sent.
        TestApp.idle(300);
        assertFalse(stride.isFinishing());
        assertTrue(HttpImpl.getInstance().getStrides(me.getToken()).blockingFirst().getData().isEmpty());
    }

    /** The goal pickers keep a stored goal inside their ranges: steps 1000-20000, km 1-50, kcal 200-5000. */
    @Test
    public void goalPickersClampStoredGoals() {
        // Any activity can host the popup; the registration screen needs no login.
        Activity host = Screens.open(RegistbyEailActivity.class, new Intent());
        List<Integer> picked = new ArrayList<>();
        // Each case holds the picker type, the stored goal, and the value OK must hand back; each
        // range is tested once above and once below.
        Object[][] cases = {
                {TargetSetPopupWindow.Type.Step, 50000, 20000}, {TargetSetPopupWindow.Type.Step, 300, 1000},
                {TargetSetPopupWindow.Type.Distance, 80, 50}, {TargetSetPopupWindow.Type.Distance, 0, 1},
                {TargetSetPopupWindow.Type.Calo, 9000, 5000}, {TargetSetPopupWindow.Type.Calo, 50, 200}};
        for (Object[] c : cases) {
            // All three goals get the same value, so the popup finds it whatever its type.
            Screens.args().setStepGoal((Integer) c[1]);
            Screens.args().setDistanceGoal((Integer) c[1]);
            Screens.args().setCaloriesGoal((Integer) c[1]);
            // picked::add collects every value the popup hands back; the last entry belongs to
            // this case.
            TargetSetPopupWindow popup = new TargetSetPopupWindow(host, (TargetSetPopupWindow.Type) c[0], picked::add);
            popup.getContentView().findViewById(R.id.txtOk).performClick();
            // The message names the type and the stored goal, for example "Step 50000" when 20000
            // is expected.
            assertEquals(c[0] + " " + c[1], c[2], picked.get(picked.size() - 1));
        }
    }
}
