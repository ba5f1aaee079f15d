/*
 * Robolectric tests that drive DataRepo against a local TestServer started once for the class.
 * Each test registers fresh users and signs one in by writing the static token and user id on
 * MyApplication. It then blocks on a call's first value, or reads the error's message through
 * errorOf. That sign-in state is shared, so the acting user must be signed in before calls that
 * read it; the invitation test switches from a to b midway.
 */
package com.brilaro.fit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.entity.ResultException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The rules DataRepo's callers rest on: a server code reaches the screen as the error's message
 * (the challenge screens compare it with "10029", "10027"), a failed connection as "201",
 * Boolean calls give true for success, and the calls whose screens take no error give false.
 * The challenge calls reach their endpoints with the arguments the screens pass.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRepoRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so every test shares one server and users from earlier tests
        // stay registered.
        TestServer.start();
    }

    private static DataRepo repo() {
        // Each call asks getInstance again with the Robolectric application rather than keeping a
        // field.
        return DataRepo.getInstance(RuntimeEnvironment.getApplication());
    }

    private static UserBean signIn(UserBean user) {
        // Overwrites whatever user an earlier test signed in; returning the user lets it wrap
        // TestServer.register directly.
        MyApplication.token = user.getToken();
        MyApplication.userId = user.getUserId();
        return user;
    }

    private static void saveSteps(UserBean user, int steps) {
        // Locale.ROOT keeps the digits of the date independent of the device's default locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // For 5000 steps the entry reads "step":5000 with fixed calories and distance, posted
        // straight through HttpImpl rather than DataRepo.
        String json = "{\"token\":\"" + user.getToken() + "\",\"list\":[{\"account\":\"" + user.getUserId()
                + "\",\"dates\":\"" + today + "\",\"step\":" + steps + ",\"calories\":10,\"distance\":1.5}]}";
        // Asserting the post succeeded keeps a lost save from surfacing later as a wrong ranking.
        assertTrue(HttpImpl.getInstance().postRawStep(json).blockingFirst().isSuccess());
    }

    /** The message of the error the call ends with, as a screen's onError sees it. */
    private static String errorOf(Callable<Observable<?>> call) throws Exception {
        TestObserver<?> observer = call.call().test();
        // Fails if neither onComplete nor onError arrives within 20 seconds.
        assertTrue("the call ended", observer.awaitTerminalEvent(20, TimeUnit.SECONDS));
        if (observer.errorCount() == 0) {
            fail("the call succeeded");
        }
        // Only the first error counts, since an Observable ends with at most one.
        return observer.errors().get(0).getMessage();
    }

    @Test
    public void serverCodeIsTheErrorMessage() throws Exception {
        UserBean a = signIn(TestServer.register("pw"));

        assertTrue(repo().createChallenge(a.getToken(), 3, 1, "").blockingFirst().id > 0);

        // The same user creating a second challenge with identical arguments must end with 10029.
        assertEquals("10029", errorOf(() -> repo().createChallenge(a.getToken(), 3, 1, "")));
        // 987654321 is an id no test creates, which yields 10027.
        assertEquals("10027", errorOf(() -> repo().getChallengeInfo(a.getToken(), 987654321)));
    }

    @Test
    public void booleanCallsGiveTrueOnSuccess() {
        UserBean a = TestServer.register("pw");
        UserBean b = TestServer.register("pw");
        signIn(a);

        assertTrue(repo().addFocus(a.getUserId(), b.getUserId()).blockingFirst());
        // Friend list counts before and after cancelFocus show the Boolean matched a real change
        // on the server.
        assertEquals(1, repo().getFriendList(a.getToken()).blockingFirst().size());
        assertTrue(repo().likeUserRequest(a.getToken(), b.getUserId()).blockingFirst());
        assertTrue(repo().cancelFocus(a.getUserId(), b.getUserId()).blockingFirst());
        assertTrue(repo().getFriendList(a.getToken()).blockingFirst().isEmpty());
    }

    @Test
    public void callsWithoutErrorHandlerGiveFalseOnFailure() {
        signIn(TestServer.register("pw"));

        // blockingFirst would throw on an error, so these lines also prove the failure arrives as
        // a false value.
        assertFalse(repo().dismissNotice(-7).blockingFirst());
        assertFalse(repo().addFocus(MyApplication.userId, "no-such-user").blockingFirst());
    }

    @Test
    public void failedConnectionIs201AndServerCodeStaysTheCode() {
        // toCodeError is static, so the mapping is checked without the server.
        assertEquals(DataRepo.CODE_NO_NET, DataRepo.toCodeError(new ConnectException("refused")).getMessage());
        assertEquals(DataRepo.CODE_NO_NET, DataRepo.toCodeError(new SocketTimeoutException()).getMessage());
        assertEquals("10028", DataRepo.toCodeError(new ResultException("10028", "not enough credits")).getMessage());
    }

    @Test
    public void invitedFriendSeesTheInvitationJoinsAndIsRankedBySteps() throws Exception {
        UserBean a = TestServer.register("pw");
        UserBean b = TestServer.register("pw");
        signIn(a);
        repo().addFocus(a.getUserId(), b.getUserId()).blockingFirst();
        // Passing b's id as the last argument invites b to the challenge.
        int id = repo().createChallenge(a.getToken(), 5, 1, b.getUserId()).blockingFirst().id;

        signIn(b);
        assertTrue("unread invitation", repo().updateProfile(b.getToken(), "0").blockingFirst());
        assertTrue(repo().joinChallenge(b.getToken(), id, 1).blockingFirst());
        // A second join by the same user is refused with 10029.
        assertEquals("10029", errorOf(() -> repo().joinChallenge(b.getToken(), id, 1)));

        saveSteps(a, 5000);
        saveSteps(b, 8000);
        ChallengeInfoResponse info = repo().getChallengeInfo(a.getToken(), id).blockingFirst();
        assertEquals(2, info.list.size());
        for (InvitionResponse member : info.list) {
            boolean isB = b.getUserId().equals(member.userId);
            // b with 8000 steps ranks 1 and a with 5000 ranks 2.
            assertEquals(isB ? 1 : 2, member.getRanking());
            assertEquals(isB ? 8000 : 5000, member.getTotal().intValue());
        }
        // Type 1 returns the single challenge a is in, while type 2 returns none.
        List<ChallengeListResponse> current = repo().getChallengeList(a.getToken(), 1).blockingFirst();
        assertEquals(1, current.size());
        assertEquals(id, current.get(0).challengeId);
        assertTrue(repo().getChallengeList(a.getToken(), 2).blockingFirst().isEmpty());
    }
}
