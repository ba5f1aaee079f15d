/*
 * Robolectric tests that walk the start of the app one screen at a time. Each screen is opened
 * from the Intent the previous one started, with Screens.nextStarted and Screens.open, so the
 * chain of screens is checked as well as the end state. At the end the stored settings (user id,
 * token, account, first-run flags) are compared with the test server's records of tokens, sent
 * codes and accounts. A direct HttpImpl login with the new credentials confirms that a password
 * really changed on the server. Emails made from System.nanoTime keep reruns from clashing with
 * accounts made earlier.
 */
package com.brilaro.fit.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.guide.RegistbyEailActivity;
import com.brilaro.fit.ui.guide.ResetPwdActivity;
import com.brilaro.fit.ui.guide.ResetPwdByEmailActivity;
import com.brilaro.fit.ui.guide.SplashActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.PricySaveActivity;
import com.brilaro.fit.ui.mypage.ProtectActivity;
import com.brilaro.fit.ui.personalsetting.DeviceSelectActivity;
import com.brilaro.fit.ui.personalsetting.PersonalSetting2_5;
import com.brilaro.fit.ui.widget.UserProfilePopupWindow;
import com.brilaro.fit.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account screens of the start: consent, log in, visitor, register, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountStartTest {

    /**
     * Runs once before all the tests in the class, so every test can register accounts on the same
     * server and send requests to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Puts the text straight into the EditText with this id; the cast fails if the view is of
     * another kind.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Stored passwords and direct server logins use this double MD5 of the plain text, while the
     * forms are typed in plain text.
     */
    private static String md5md5(String text) {
        return MD5Util.MD5(MD5Util.MD5(text));
    }

    /** The login screen as the first run reaches it: splash, then device selection, then "next". */
    private static LoginActivity firstRunLogin() {
        // With isfirstrun set, the splash leads to device selection rather than somewhere else.
        Screens.args().setBoolean("isfirstrun", true);
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent());
        // Within 2000 ms of looper time the splash has started its next screen, which nextStarted
        // then reads.
        TestApp.idle(2000);
        Intent toSelect = Screens.nextStarted(splash);
        assertEquals(DeviceSelectActivity.class.getName(), toSelect.getComponent().getClassName());
        DeviceSelectActivity select = Screens.open(DeviceSelectActivity.class, toSelect);
        // The next button on device selection must start the login screen.
        select.findViewById(R.id.btnNext).performClick();
        Intent toLogin = Screens.nextStarted(select);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is opened from the very Intent device selection sent, extras included.
        return Screens.open(LoginActivity.class, toLogin);
    }

    /** On the first run the login screen asks for consent, with the terms a tap away, before anything else starts. */
    @Test
    public void firstRunAsksForConsent() {
        Screens.loggedOut();
        // is_first_profile_show brings up the consent dialog, and the stored account is what the
        // login field must show once consent is given.
        Screens.args().setBoolean("is_first_profile_show", true);
        Screens.args().setAccount("last@mail.test");
        LoginActivity login = firstRunLogin();

        Dialog consent = Screens.dialog(UserProfilePopupWindow.class);
        assertTrue(consent.isShowing());
        // Agreeing closes the dialog and clears the first-coming flag; the 100 ms turn lets that
        // happen before the checks.
        consent.findViewById(R.id.txtAgree).performClick();
        TestApp.idle(100);

        assertFalse(consent.isShowing());
        assertFalse(Screens.args().isFirstComming());
        // initSdks ran: the presenter put the last account back into the field
        assertEquals("last@mail.test", ((EditText) login.findViewById(R.id.login_phonenum)).getText().toString());
        // the links in the agreement line open the terms and the privacy policy
        TextView agreement = login.findViewById(R.id.txtAgree);
        // The links in the agreement line come in text order: the first opens the terms, the
        // second the privacy policy.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        Intent terms = Screens.nextStarted(login);
        assertEquals(ProtectActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page must load without showing its error view.
        assertFalse(Screens.open(ProtectActivity.class, terms).findViewById(R.id.loadErrorView).isShown());
        links[1].onClick(agreement);
        assertEquals(PricySaveActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
    }

    /** From the Me tab's "register" button to the login screen, which signs in and opens the main screen. */
    @Test
    public void logInWithAccountAndPassword() {
        // The account is stored with the double-hashed "secret1", which is then typed in plain
        // text on the form.
        UserBean user = TestServer.register(md5md5("secret1"));
        Screens.loggedOut();

        MainActivity main = Screens.main();
        View me = Screens.meTab(main);
        // With no one logged in, the Me tab's logout button leads to the login screen.
        me.findViewById(R.id.logout).performClick();
        Intent toLogin = Screens.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Screens.open(LoginActivity.class, toLogin);
        type(login, R.id.login_phonenum, user.getEmail());
        type(login, R.id.password, "secret1");
        // Consent must be ticked, or the login click is refused with the privacy toast.
        login.findViewById(R.id.ivAuthorSelected).performClick();
        TestApp.idle(100);
        login.findViewById(R.id.login).performClick();

        // Login must open the main screen and store the server's user id and token.
        Intent next = Screens.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUserId(), Screens.args().getUserid());
        assertEquals(Screens.server().tokenOf(user.getEmail()), Screens.args().getToken());
        // isfirstrun is read with a default of true, so the check passes only if login stored
        // false.
        assertFalse(Screens.args().getBoolean("isfirstrun", true));
    }

    /** A first-run visitor goes on without an account into the profile set-up. */
    @Test
    public void continueAsVisitor() {
        Screens.loggedOut();
        // mdlcomming is stored as false before the visitor path is taken.
        Screens.args().setBoolean("mdlcomming", false);
        LoginActivity login = firstRunLogin();

        login.findViewById(R.id.noAccountComming).performClick();

        Intent next = Screens.nextStarted(login);
        assertEquals(PersonalSetting2_5.class.getName(), next.getComponent().getClassName());
        // The visitor is stored under the account name "visitor".
        assertEquals("visitor", Screens.args().getAccount());
    }

    /** Register by email with the code the server sent; the profile set-up follows. */
    @Test
    public void registerByEmail() {
        Screens.loggedOut();
        LoginActivity login = firstRunLogin();
        // Consent comes before the register link, which is otherwise refused.
        login.findViewById(R.id.ivAuthorSelected).performClick();
        TestApp.idle(100);
        login.findViewById(R.id.txteRegister).performClick();
        Intent toRegister = Screens.nextStarted(login);
        assertEquals(RegistbyEailActivity.class.getName(), toRegister.getComponent().getClassName());

        RegistbyEailActivity register = Screens.open(RegistbyEailActivity.class, toRegister);
        // The nanoTime suffix makes the email new on every run.
        String email = "new" + System.nanoTime() + "@mail.test";
        type(register, R.id.login_phonenum, email);
        // The tap makes the server send a code; the test waits until the server has one recorded
        // for this email and types it in.
        register.findViewById(R.id.idCode).performClick();
        Screens.await("the code", () -> Screens.server().codeSentTo(email) != null);
        type(register, R.id.code, Screens.server().codeSentTo(email));
        type(register, R.id.et_password, "secret2");
        type(register, R.id.input_new_pwd, "secret2");
        register.findViewById(R.id.bt_regist).performClick();

        Intent next = Screens.nextStarted(register);
        assertEquals(PersonalSetting2_5.class.getName(), next.getComponent().getClassName());
        // The stored user id must be the new account's, and the plain password typed twice must be
        // the one the server now accepts under double hashing.
        assertEquals(Screens.server().account(email).userId, Screens.args().getUserid());
        assertTrue(HttpImpl.getInstance().login(TestServer.loginBody(email, md5md5("secret2")).toString())
                .blockingFirst().isSuccess());
    }

    /** A forgotten password is reset with the code sent to the email; the new one logs in. */
    @Test
    public void resetForgottenPassword() {
        // The old password is stored double-hashed; only the new one is tried at the end.
        UserBean user = TestServer.register(md5md5("oldpass"));
        Screens.loggedOut();
        LoginActivity login = firstRunLogin();
        login.findViewById(R.id.txtForgetPwd).performClick();
        Intent toReset = Screens.nextStarted(login);
        assertEquals(ResetPwdByEmailActivity.class.getName(), toReset.getComponent().getClassName());

        ResetPwdByEmailActivity byEmail = Screens.open(ResetPwdByEmailActivity.class, toReset);
        type(byEmail, R.id.login_phonenum, user.getEmail());
        Screens.tap(byEmail.getWindow().getDecorView(), R.id.idCode);
        Screens.await("the code", () -> Screens.server().codeSentTo(user.getEmail()) != null);
        type(byEmail, R.id.code, Screens.server().codeSentTo(user.getEmail()));
        // With the code typed in, the screen must hand on to the new-password screen.
        byEmail.findViewById(R.id.login).performClick();
        Intent toNewPwd = Screens.nextStarted(byEmail);
        assertEquals(ResetPwdActivity.class.getName(), toNewPwd.getComponent().getClassName());

        ResetPwdActivity newPwd = Screens.open(ResetPwdActivity.class, toNewPwd);
        type(newPwd, R.id.input_new_pwd, "newpass");
        type(newPwd, R.id.firm_pwd, "newpass");
        newPwd.findViewById(R.id.login).performClick();
        // The reset counts as done when the screen finishes; the direct login afterwards checks
        // that the server took the new password.
        Screens.await("the reset", newPwd::isFinishing);

        assertTrue(HttpImpl.getInstance().login(TestServer.loginBody(user.getEmail(), md5md5("newpass")).toString())
                .blockingFirst().isSuccess());
    }
}
