package com.brilaro.fit.account;

import android.content.Intent;
import android.webkit.CookieManager;

import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.facebook.FacebookActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Log in with Facebook from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Back on the sign-in page is a cancel: the web cookies go and the screen stays. Signing in
     * hands the account's Graph profile to the server's third-party log-in, and the main screen
     * opens.
     */
    @Test
    public void facebookSignInReachesMainScreen() {
        Screens.loggedOut();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1");
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.ivAuthorSelected).performClick();
        TestApp.idle(100);

        login.findViewById(R.id.third_facebook).performClick();
        Screens.answer(login, FacebookActivity.class, null);
        assertNull(CookieManager.getInstance().getCookie("https://m.facebook.com"));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.third_facebook).performClick();
        Screens.answer(login, FacebookActivity.class, "Continue as " + FacebookActivity.NAME);

        assertEquals(MainActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
        assertEquals(5, Screens.args().getLoginPlatForm());
        assertEquals(FacebookActivity.USER_ID, Screens.args().getAccount());
        assertEquals(Screens.server().tokenOf(FacebookActivity.USER_ID), Screens.args().getToken());
    }
}
