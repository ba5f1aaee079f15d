/*
 * Each class starts one local server through TestServer.start and every test registers its own
 * fresh account with TestServer.register, so tests neither share users nor depend on order. Calls
 * go through HttpImpl.getInstance() and block with blockingFirst, so each assertion sees the reply
 * after the converter has already turned it into an entity or a thrown ResultException. assertCode
 * is static and package-visible so that TokenRenewalTest can check server codes the same way.
 */
package com.brilaro.fit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.entity.BaseEntity;
import com.brilaro.fit.entity.ResultException;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The reply rules of HttpImpl and its response converter: a reply with code 1 becomes the typed
 * entity, any other code fails the call with a ResultException that carries the server's code,
 * and the token handed out at login is the one later calls carry.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {

    /**
     * One server serves the whole class; when TestServer.start returns null because the port is
     * already served in this JVM, the tests use that server instead.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void loginHandsOutTheTokenThatLaterCallsCarry() {
        // Registering goes through the app's own call, so the returned bean already holds a token
        // that the register reply handed out.
        UserBean registered = TestServer.register("pw123456");

        UserBean login = HttpImpl.getInstance()
                .login(TestServer.loginBody(registered.getEmail(), "pw123456").toString())
                .blockingFirst().getData();
        // Only the token from the login reply is used here; the call succeeds only if the server
        // accepts that token.
        BaseEntity<UserBean> me = HttpImpl.getInstance().getUser(login.getToken(), registered.getUserId()).blockingFirst();

        assertTrue(me.isSuccess());
        assertEquals(registered.getUserId(), me.getData().getUserId());
        // The register token and the login token of the same account must differ.
        assertNotEquals("a new login gives a new token", registered.getToken(), login.getToken());
    }

    @Test
    public void wrongPasswordFailsWithCode10004() {
        UserBean registered = TestServer.register("right-pw");
        // blockingFirst rethrows a runtime exception as it is, so the converter's ResultException
        // reaches assertCode without wrapping.
        assertCode("10004", () -> HttpImpl.getInstance()
                .login(TestServer.loginBody(registered.getEmail(), "wrong-pw").toString()).blockingFirst());
    }

    @Test
    public void typedPayloadIsParsedOnSuccess() {
        UserBean user = TestServer.register("pw");
        // updateUser takes the token inside its JSON body, not as a separate argument.
        String json = "{\"token\":\"" + user.getToken() + "\",\"nickname\":\"Runner\",\"dailyGoals\":12000}";

        assertTrue(HttpImpl.getInstance().updateUser(json).blockingFirst().isSuccess());
        UserBean read = HttpImpl.getInstance().getUser(user.getToken(), user.getUserId()).blockingFirst().getData();

        assertEquals("Runner", read.getNickname());
        assertEquals(12000, read.getDailyGoals());
    }

    @Test
    public void requestBodyIsWrittenAsJson() throws Exception {
        // Retrofit requires a base URL to build, but nothing is sent here, so the address only has
        // to parse.
        Converter<Object, RequestBody> body = (Converter<Object, RequestBody>) ResponseConverterFactory.createDefault()
                .requestBodyConverter(Map.class, new Annotation[0], new Annotation[0], new Retrofit.Builder().baseUrl("http://127.0.0.1/").build());
        Buffer written = new Buffer();
        // writeTo streams the converted body into the okio Buffer, which readUtf8 then drains.
        body.convert(Collections.singletonMap("nickname", "Runner")).writeTo(written);

        // The converter must write compact JSON, with no spaces around the colon.
        assertEquals("{\"nickname\":\"Runner\"}", written.readUtf8());
    }

    static void assertCode(String code, Runnable call) {
        try {
            call.run();
            // fail throws an AssertionError, which is not a ResultException, so a call that
            // wrongly succeeds still fails the test.
            fail("expected the server code " + code);
        } catch (ResultException e) {
            assertEquals(code, e.getCode());
        }
    }
}
