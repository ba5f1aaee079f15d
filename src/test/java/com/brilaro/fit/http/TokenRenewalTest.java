package com.brilaro.fit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.AppArgs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The converter's code 10003 path: when the server no longer takes the token, the call fails with
 * 10003 and the app logs in again with the stored account and password, at most once every 10
 * seconds, and keeps the new token for later calls.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRenewalTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** The server client keeps, per call, when it last logged in again: each test starts it anew. */
    @Before
    public void freshClient() {
        TestApp.freshSingletons();
    }

    /** Registers an account, stores its login as the app does, and makes its first token stale. */
    private static UserBean staleAccount() {
        UserBean user = TestServer.register("secret1");
        AppArgs args = AppArgs.getInstance(RuntimeEnvironment.getApplication());
        args.setAccount(user.getEmail());
        args.setPassword("secret1");
        // A login elsewhere replaces the token the app holds.
        HttpImpl.getInstance().login(TestServer.loginBody(user.getEmail(), "secret1").toString()).blockingFirst();
        MyApplication.token = user.getToken();
        return user;
    }

    private static void waitForTokenOtherThan(String old) {
        TestApp.waitUntil("a new token", 10, () -> !old.equals(MyApplication.token));
    }

    @Test
    public void staleTokenLogsInAgainAndKeepsTheNewToken() throws Exception {
        UserBean user = staleAccount();
        String stale = user.getToken();

        ServerRepliesTest.assertCode("10003", () -> HttpImpl.getInstance().getUser(stale, user.getUserId()).blockingFirst());
        waitForTokenOtherThan(stale);

        assertNotEquals(stale, MyApplication.token);
        assertEquals(MyApplication.token, AppArgs.getInstance(RuntimeEnvironment.getApplication()).getToken());
        assertTrue(HttpImpl.getInstance().getUser(MyApplication.token, user.getUserId()).blockingFirst().isSuccess());
    }

    @Test
    public void secondStaleReplyWithinTenSecondsDoesNotLogInAgain() throws Exception {
        UserBean user = staleAccount();
        String stale = user.getToken();

        ServerRepliesTest.assertCode("10003", () -> HttpImpl.getInstance().getBindUser(stale).blockingFirst());
        waitForTokenOtherThan(stale);
        String renewed = MyApplication.token;
        assertNotEquals(stale, renewed);

        ServerRepliesTest.assertCode("10003", () -> HttpImpl.getInstance().getBindUser(stale).blockingFirst());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("no second login within 10 s", renewed, MyApplication.token);
        assertTrue(HttpImpl.getInstance().getBindUser(renewed).blockingFirst().isSuccess());
    }
}
