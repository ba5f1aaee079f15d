package com.brilaro.fit.account;

import android.content.Intent;
import android.webkit.CookieManager;

import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.ui.mvp.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J4: log in with Facebook from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** The sign-in service offers no account here: the cancel wipes the web cookies and the screen stays. */
    @Test
    public void cancelledFacebookLoginStaysOnLoginScreen() {
        Screens.loggedOut();
        CookieManager.getInstance().setCookie("https://m.facebook.com", "c_user=1");
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.ivAuthorSelected).performClick();
        TestApp.idle(100);

        login.findViewById(R.id.third_facebook).performClick();
        TestApp.idle(300);

        assertNull(CookieManager.getInstance().getCookie("https://m.facebook.com"));
        assertFalse(login.isFinishing());
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNull("only the system's permission prompts start", next.getComponent());
        }
    }
}
