/*
 * Robolectric tests with a paused main looper that open the challenge screens, drive them by
 * clicks and typed text, then check the result both on screen and on the server through DataRepo.
 * The helpers imported from Social create accounts, sign users in, start screens and wait for text
 * to appear. Because challenge() leaves the creator signed in, a test that then acts as an invited
 * user must call signIn again after creating the challenge. Tests of the comment screens install a
 * TestScheduler as the RxJava computation scheduler before starting a screen, so that its periodic
 * comment poll fires only when the clock is advanced. The scheduler is cleared after every test.
 */
package com.brilaro.fit.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.mvvm.activity.ChallengeInviteActivity;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity;
import com.brilaro.fit.mvvm.activity.ChanngeResultActivity;
import com.brilaro.fit.mvvm.activity.SearchFirendActivity;
import com.brilaro.fit.mvvm.fragment.ChanngerFragment;
import com.brilaro.fit.ui.channger.ChallengListActivity;
import com.brilaro.fit.ui.channger.ChallengeXuanXiangActivity;
import com.brilaro.fit.ui.channger.CreateChanngeDetailActivity;
import com.brilaro.fit.ui.channger.GuizeActivity;
import com.brilaro.fit.ui.channger.InviteChanngeDetailActivity;
import com.brilaro.fit.ui.channger.InviteFriendChallengeActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.MyNewpageFragment;
import com.brilaro.fit.utils.TimeUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubserver.StubServer;

import static com.brilaro.fit.social.Social.account;
import static com.brilaro.fit.social.Social.await;
import static com.brilaro.fit.social.Social.follow;
import static com.brilaro.fit.social.Social.row;
import static com.brilaro.fit.social.Social.signIn;
import static com.brilaro.fit.social.Social.start;
import static com.brilaro.fit.social.Social.syncSteps;
import static com.brilaro.fit.social.Social.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The challenges: hub, create and invite, join an invitation, invitations inbox, progress, history, rules. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChallengesTest {

    /**
     * Null when the port was already served in this JVM; the history test needs server.app() to
     * end a challenge, so it asserts the field is set.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Rule
    public final Social.NoUnhandledErrors noCrash = new Social.NoUnhandledErrors();

    /** The clock of the screens' timers (the comment polls every 10 s), moved on by the tests. */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // Clearing the handler restores the default computation scheduler, so the TestScheduler of
        // one test cannot freeze the timers of the next.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private static DataRepo repo() {
        return DataRepo.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A 10,000-step challenge (server type 1) of the signed-in user, started today, with these users invited. */
    private static int challenge(UserBean by, UserBean... invited) {
        // The creator is signed in first, and stays signed in after the helper returns.
        signIn(by);
        StringBuilder ids = new StringBuilder();
        for (UserBean u : invited) {
            // Ids are joined with a trailing comma; invited users 7 and 9 give "7,9,", and no
            // invitees give an empty string.
            ids.append(u.getUserId()).append(',');
        }
        // The id comes from the first reply of the create call.
        return repo().createChallenge(by.getToken(), 1, 1, ids.toString()).blockingFirst().id;
    }

    private static boolean runs(UserBean user, int challengeId, int listType) {
        // listType is passed straight to the server; the tests use 1 and check whether the
        // challenge appears in that list with a linear scan.
        for (ChallengeListResponse c : repo().getChallengeList(user.getToken(), listType).blockingFirst()) {
            if (c.challengeId == challengeId) {
                return true;
            }
        }
        return false;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one started screen; awaits use peekNextStartedActivity so the intent is left for this
        // method.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View popup() {
        // Only the most recent popup of the application is checked, and it must still be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The Me tab's challenge row opens the hub, which pages through the user's current challenges and opens the inbox. */
    @Test
    public void meTabOpensHubWithCurrentChallenges() {
        challenge(account("Ann"));
        // A bare FragmentActivity hosts the Me page so the hub can be tested outside MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment me = new MyNewpageFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

        me.getView().findViewById(R.id.rlChallenge).performClick();
        TestApp.settle(100);
        // The hub is added next to the Me page, which is hidden rather than removed.
        ChanngerFragment hub = shown(host, ChanngerFragment.class);
        assertNotNull("the hub is shown", hub);
        assertTrue(me.isHidden());
        View hubView = hub.getView();
        // The challenge data comes back from the server asynchronously, so the test polls until
        // the have-data layout becomes visible.
        await("the current challenge", () -> hubView.findViewById(R.id.llHaveData).getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.tenthousands_challenge), texts(hubView, R.id.txtDescripse).get(0));
        assertTrue("the card shows its title", texts(hubView.findViewById(R.id.rlBg), R.id.txtDescripse).contains(host.getString(R.string.tenthousands_challenge)));
        assertFalse("no invitation tip", hubView.findViewById(R.id.ivTishi).isShown());
        // Only the presence of a drawable is checked, not which image it is.
        assertNotNull("the new-challenge button has an image", ((ImageView) hubView.findViewById(R.id.ivItemClick)).getDrawable());

        assertTrue("the invite row shows its words", texts(hubView.findViewById(R.id.flInvite), View.NO_ID).contains(host.getString(R.string.challengeInvites)));
        hubView.findViewById(R.id.flInvite).performClick();
        next(host, ChallengeInviteActivity.class);
    }

    /** The hub stays within the Me tab of the main screen: another tab closes it, and so does Back, bringing the Me page back. */
    @Test
    public void hubClosesWithAnotherTabAndWithBack() {
        UserBean ann = account("Ann");
        // Bob creates the challenge and invites Ann, so Ann has an unread invitation but runs no
        // challenge of her own.
        challenge(account("Bob"), ann);
        signIn(ann);
        // The first-run flag is stored before MainActivity is built.
        TestApp.appArgs().setBoolean("isfirstrun", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab views are children of the navigation layout's first child; the Me tab is the
        // last of them.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ctl_navigation)).getChildAt(0);
        View meTab = tabs.getChildAt(tabs.getChildCount() - 1);
        meTab.performClick();
        Fragment me = shown(main, MyNewpageFragment.class);
        me.getView().findViewById(R.id.rlChallenge).performClick();
        TestApp.settle(100);
        // With no current challenge the view pager of cards must be hidden.
        await("no challenge card on the hub without challenges", () -> !shown(main, ChanngerFragment.class).getView().findViewById(R.id.viewPager).isShown());
        await("the unread invitation's dot on the hub's first opening", () -> shown(main, ChanngerFragment.class).getView().findViewById(R.id.ivTishi).isShown());

        // Picking the first tab must close the hub, keep the Me page hidden, and show the first
        // fragment of the manager again.
        tabs.getChildAt(0).performClick();
        TestApp.settle(100);
        assertNull("the hub is closed", shown(main, ChanngerFragment.class));
        assertTrue(me.isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());

        meTab.performClick();
        me.getView().findViewById(R.id.rlChallenge).performClick();
        TestApp.settle(100);
        // Back must close the hub and bring the Me page back, unlike the tab switch above.
        main.onBackPressed();
        TestApp.settle(100);
        assertNull("the hub is closed", shown(main, ChanngerFragment.class));
        assertFalse(me.isHidden());
    }

    /** The host's fragment of the given kind, or null. */
    private static <T> T shown(FragmentActivity host, Class<T> kind) {
        // The fragments are scanned in the manager's order and the first one of the kind is
        // returned; null means none is attached.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /** A challenge kind is created from its page (whose rules link shows the rules), and a friend is invited to it. */
    @Test
    public void createChallengeAndInviteFriend() {
        UserBean bob = account("Bob");
        UserBean ann = account("Ann");
        follow(ann, bob);

        // Type 0 is the kind whose page must show "1-10" people and 1 day.
        CreateChanngeDetailActivity create = start(CreateChanngeDetailActivity.class, new Intent().putExtra("type", 0));
        assertEquals("1-10 1", ((TextView) create.findViewById(R.id.txtRen)).getText() + " " + ((TextView) create.findViewById(R.id.txtDay)).getText());
        create.findViewById(R.id.txtGuiZe).performClick();
        // The rules screen is started from the intent the link fired, and must show the
        // 10,000-step rules text.
        GuizeActivity rules = start(GuizeActivity.class, next(create, GuizeActivity.class));
        assertEquals(rules.getString(R.string.guize10000buChallengeNeirong), ((TextView) rules.findViewById(R.id.txtNeiRong)).getText().toString());

        create.findViewById(R.id.txtJoin).performClick();
        // The join button opens a confirm popup, and only its own join button creates the
        // challenge.
        popup().findViewById(R.id.txtJoin).performClick();
        await("the challenge created", () -> shadowOf(create).peekNextStartedActivity() != null);
        Intent inviteIntent = next(create, InviteFriendChallengeActivity.class);
        // The extra key is spelled "challgenId", exactly as the invite screen reads it.
        int id = inviteIntent.getIntExtra("challgenId", -1);
        // The creator must already be running the new challenge.
        assertTrue(runs(ann, id, 1));

        InviteFriendChallengeActivity invite = start(InviteFriendChallengeActivity.class, inviteIntent);
        await("the friend list", () -> texts(invite, R.id.txtName).contains("Bob"));
        assertFalse("no Reload row on the loaded list", invite.findViewById(R.id.loadErrorView).isShown());
        row(invite, "Bob").performClick();
        // Selecting Bob's row sets a tick image on it.
        assertNotNull("Bob's row shows a tick", ((ImageView) row(invite, "Bob").findViewById(R.id.ivSelect)).getDrawable());
        invite.findViewById(R.id.txtAddFriend).performClick();
        await("the progress screen", () -> shadowOf(invite).peekNextStartedActivity() != null);
        assertEquals(id, next(invite, ChanngeProgressActivity.class).getIntExtra("challengeId", 0));
        // The test treats true from updateProfile with "0" as Bob having an unread invitation.
        assertTrue("Bob has an unread invitation", repo().updateProfile(bob.getToken(), "0").blockingFirst());
    }

    /** An invited user opens the invitation (as from a friend message) and joins the challenge. */
    @Test
    public void invitedUserJoinsChallenge() {
        UserBean bob = account("Bob");
        int id = challenge(account("Ann"), bob);
        signIn(bob);

        // Type 1 opens the detail as an invitation, as when coming from a friend message.
        InviteChanngeDetailActivity detail = start(InviteChanngeDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("challengeId", id));
        detail.findViewById(R.id.txtJoin).performClick();
        popup().findViewById(R.id.txtJoin).performClick();
        await("the progress screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(id, next(detail, ChanngeProgressActivity.class).getIntExtra("challengeId", 0));
        assertTrue(runs(bob, id, 1));
    }

    /** The invitations inbox lists an invitation, opens its detail and marks it read. */
    @Test
    public void inboxOpensInvitationAndMarksItRead() {
        UserBean bob = account("Bob");
        int id = challenge(account("Ann"), bob);
        signIn(bob);

        ChallengeInviteActivity inbox = start(ChallengeInviteActivity.class, new Intent());
        String name = inbox.getString(R.string.tenthousands_challenge);
        await("the invitation", () -> texts(inbox, R.id.txtDescripse).contains(name));
        // Exactly one row, stating who sent the invitation.
        assertEquals(Collections.singletonList("Ann invites you to join a challenge"), texts(inbox, R.id.txtStatus));
        assertEquals(Collections.singletonList(inbox.getString(R.string.oning)), texts(inbox, R.id.txtProgressStatus));
        row(inbox, name).performClick();
        await("the detail opens", () -> shadowOf(inbox).peekNextStartedActivity() != null);
        assertEquals(id, next(inbox, InviteChanngeDetailActivity.class).getIntExtra("challengeId", 0));
        // Opening the detail marks the invitation read, so the same query turns false.
        await("marked read", () -> !repo().updateProfile(bob.getToken(), "0").blockingFirst());
        // Ending the challenge on the server must turn the status of a freshly opened inbox to
        // Ended.
        server.app().endChallenge(id);
        ChallengeInviteActivity later = start(ChallengeInviteActivity.class, new Intent());
        await("the ended challenge's invitation reads Ended", () -> texts(later, R.id.txtProgressStatus).equals(Collections.singletonList(later.getString(R.string.haveEnd))));
    }

    /**
     * A running challenge takes comments, shown once each, oldest first, also after the page's
     * polls, and its options page quits it.
     */
    @Test
    public void runningChallengeTakesCommentsAndQuits() {
        // The clock is installed before the screen starts so its comment poll is scheduled on it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        UserBean ann = account("Ann");
        int id = challenge(ann);
        Intent open = new Intent().putExtra("type", 1).putExtra("challengeId", id);

        ChanngeProgressActivity progress = start(ChanngeProgressActivity.class, open);
        List<String> comments = comments(progress, "Keep going", "Nearly there");
        assertEquals(comments, texts(progress, R.id.txtComment));
        // A second instance of the page has only the server to read from, so equal comments prove
        // the server kept them in order without duplicates.
        ChanngeProgressActivity again = start(ChanngeProgressActivity.class, open);
        await("the comments kept by the server", () -> texts(again, R.id.txtComment).equals(comments));

        // The right-hand icon opens the challenge options.
        again.findViewById(R.id.ivRight).performClick();
        ChallengeXuanXiangActivity options = start(ChallengeXuanXiangActivity.class, next(again, ChallengeXuanXiangActivity.class));
        options.findViewById(R.id.txtQuit).performClick();
        // The confirm button of the quit popup is found by its text.
        click(popup(), options.getString(R.string.sure));
        await("back to the main screen", () -> shadowOf(options).peekNextStartedActivity() != null);
        next(options, MainActivity.class);
        // Once it is quit, the challenge no longer appears in Ann's list.
        assertFalse(runs(ann, id, 1));
    }

    /**
     * A finished challenge is in the history list, whose row opens its result: the member who
     * walked most (who joined after the creator) ranked first and congratulated; comments posted there
     * show the time they were posted, once each, oldest first, also after the page's polls.
     */
    @Test
    public void historyShowsFinishedChallengeResult() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        assertNotNull("the stand-in runs in this sandbox", server);
        UserBean bob = account("Bob");
        UserBean ann = account("Ann");
        int id = challenge(ann, bob);
        signIn(bob);
        // Bob joins only now, after Ann created the challenge, so the winner is the member who
        // joined later.
        assertTrue(repo().joinChallenge(bob.getToken(), id, 1).blockingFirst());
        server.app().endChallenge(id);
        // Steps are synced after the challenge ended; Bob's 9000 beat Ann's 4000, so Bob must rank
        // first.
        syncSteps(ann, "2000-01-03", 4000);
        syncSteps(bob, "2000-01-03", 9000);
        // Ann signs in again, because the history is viewed as the creator.
        signIn(ann);

        ChallengListActivity history = start(ChallengListActivity.class, new Intent());
        String name = history.getString(R.string.tenthousands_challenge);
        await("the finished challenge", () -> texts(history, R.id.txtDescripse).contains(name));
        row(history, name).performClick();
        Intent result = next(history, ChanngeResultActivity.class);
        assertEquals(id, result.getIntExtra("challengeId", 0));

        ChanngeResultActivity page = start(ChanngeResultActivity.class, result);
        await("the winner first", () -> "Bob".equals(((TextView) page.findViewById(R.id.txtFirstName)).getText().toString()));
        assertEquals(page.getString(R.string.congratulation) + "Bob", ((TextView) page.findViewById(R.id.txtResultContent)).getText().toString());

        List<String> comments = comments(page, "Well done", "Next time");
        assertEquals(comments, texts(page, R.id.txtComment));
        // Both comments were just posted, so each time row must show the current time in the
        // format TimeUtil gives; this holds while the posting and this line fall on the same
        // formatted value.
        List<String> justNow = Collections.nCopies(2, TimeUtil.convertTimeToFormat(System.currentTimeMillis()));
        assertEquals(justNow, texts(page, R.id.txtTime));
        ChanngeResultActivity again = start(ChanngeResultActivity.class, result);
        await("the comments kept by the server", () -> texts(again, R.id.txtComment).equals(comments));
        assertEquals(justNow, texts(again, R.id.txtTime));
    }

    /** A failed comment request of the progress page still answers its observers. */
    @Test
    public void failedCommentRequestAnswers() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        UserBean ann = account("Ann");
        ChanngeProgressActivity progress = start(ChanngeProgressActivity.class, new Intent().putExtra("type", 1).putExtra("challengeId", challenge(ann)));
        List<Object> answers = new ArrayList<>();
        // "-5" names a challenge that does not exist; observeForever collects whatever the
        // LiveData emits, so an empty list means the failed request never answered.
        progress.getViewModel().getNewReviewResponse(ann.getToken(), "-5", 1, 200).observeForever(answers::add);
        await("an answer for a challenge that does not exist", () -> !answers.isEmpty());
    }

    /** The user search of a challenge invites one user; its row, shown again for another user (as on scrolling), can invite that one. */
    @Test
    public void searchInviteStaysWithItsUser() {
        // The nanoTime suffix keeps names unique on the shared server, and both users share the
        // prefix so one search finds exactly two.
        String name = "Cy" + System.nanoTime();
        account(name + "a");
        account(name + "b");
        SearchFirendActivity search = start(SearchFirendActivity.class, new Intent().putExtra("challgenId", challenge(account("Ann"))));
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(name.toLowerCase(), true);
        await("both users found", () -> texts(search, R.id.txtName).size() == 2);
        View row = row(search, name + "a");
        row.findViewById(R.id.txtGuanzhu).performClick();
        // The invite button is disabled once the invitation is sent.
        await("the invitation sent", () -> !row.findViewById(R.id.txtGuanzhu).isEnabled());
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The same view holder is bound again at the other user's position, as a recycled row is
        // on scrolling; its button must be enabled again for that user.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), texts(search, R.id.txtName).indexOf(name + "b"));
        assertTrue(row.findViewById(R.id.txtGuanzhu).isEnabled());
    }

    /**
     * Posts these comments on a challenge page, two seconds apart on the server's clock, then lets
     * the page's comment poll run twice; returns the comments.
     */
    private List<String> comments(Activity page, String... comments) {
        // The first due time is 0, so the first comment is sent at once; each later one waits
        // until two seconds after the previous send, within the 5-second limit.
        long apart = 0;
        for (String comment : comments) {
            long due = apart;
            TestApp.waitUntil("two seconds on", 5, () -> System.currentTimeMillis() >= due);
            ((EditText) page.findViewById(R.id.etComment)).setText(comment);
            page.findViewById(R.id.btnSend).performClick();
            await("the comment shown", () -> texts(page, R.id.txtComment).contains(comment));
            // For a send at time t, the next comment waits until t plus 2000 ms.
            apart = System.currentTimeMillis() + 2000;
        }
        for (int poll = 0; poll < 2; poll++) {
            // Each 10-second step fires the page's poll once, so two loops check that polled
            // comments do not duplicate the shown ones.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            TestApp.settle(100);
        }
        return Arrays.asList(comments);
    }

    private static void click(View root, String text) {
        // The walk is depth-first and does not stop at the first match, so every TextView with
        // this exact text is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
