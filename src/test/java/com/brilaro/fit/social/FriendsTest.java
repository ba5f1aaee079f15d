/*
 * Robolectric tests of the social screens, run against the in-process test server. Each test
 * builds its accounts, follows, steps and challenges through Social's helpers, which call the HTTP
 * layer and block on each reply. It then signs one user in, starts a screen and waits until the
 * server's answers show in its views. The looper is paused, so nothing posted to the main thread
 * runs until settle or await drives it. For that reason most checks that follow a click sit inside
 * await.
 */
package com.brilaro.fit.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.mvvm.activity.FirendFsSearchActivity;
import com.brilaro.fit.mvvm.activity.FriendFsListActivity;
import com.brilaro.fit.mvvm.activity.MyFriendActivity;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.StepRankBoardActivity;
import com.brilaro.fit.mvvm.fragment.FirendWeekRankFragment;
import com.brilaro.fit.mvvm.fragment.FriendListFragment;
import com.brilaro.fit.mvvm.fragment.FriendMessageFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.brilaro.fit.social.Social.account;
import static com.brilaro.fit.social.Social.await;
import static com.brilaro.fit.social.Social.follow;
import static com.brilaro.fit.social.Social.row;
import static com.brilaro.fit.social.Social.signIn;
import static com.brilaro.fit.social.Social.start;
import static com.brilaro.fit.social.Social.syncSteps;
import static com.brilaro.fit.social.Social.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The social screens of the Me tab: step ranking, friends hub, fans and follows, own and other profiles. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendsTest {

    /**
     * Runs before and after every test: the app's singletons are made fresh, and the test fails if
     * RxJava reported an error that no subscriber took.
     */
    @Rule
    public final Social.NoUnhandledErrors noCrash = new Social.NoUnhandledErrors();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any rule, because account() in every test registers on this server.
        TestServer.start();
    }

    /** The daily ranking shows the user and the followed friend with their synced steps; a like reaches the server. */
    @Test
    public void stepRankingShowsFriendsStepsAndTakesLikes() {
        UserBean bob = account("Bob");
        syncSteps(bob, 9000);
        UserBean ann = account("Ann");
        syncSteps(ann, 4000);
        // account() signs each new user in, so Ann, made last, is the user whose ranking the
        // screen loads, and her follow puts Bob in it.
        follow(ann, bob);

        StepRankBoardActivity rank = start(StepRankBoardActivity.class, new Intent());
        // The user's own row on top, then the friends by steps.
        await("the own row and both friends' rows", () -> texts(rank, R.id.txtName).equals(Arrays.asList("Ann", "Bob", "Ann")));
        // texts() collects in view-tree order, so the steps pair with the names above one by one:
        // Ann's own row with 4000, Bob with 9000, and Ann's ranked row with 4000.
        assertEquals(Arrays.asList("4000", "9000", "4000"), texts(rank, R.id.txtStep));

        // row() returns the first direct child of a list that shows "Bob" anywhere inside it, and
        // the like icon is looked up inside that row only.
        row(rank, "Bob").findViewById(R.id.ivGuanzhu).performClick();
        // The like is sent a second later; the ranking opened again shows it.
        await("Bob's like on a new ranking", () -> {
            // Each poll of the outer await starts another ranking screen.
            StepRankBoardActivity again = start(StepRankBoardActivity.class, new Intent());
            // Waiting for the rows first keeps row() from failing its assertion on a screen that
            // has not loaded yet.
            await("the ranking", () -> texts(again, R.id.txtName).contains("Bob"));
            return "1".equals(((TextView) row(again, "Bob").findViewById(R.id.txtZan)).getText().toString());
        });
    }

    /** The friends hub shows the weekly ranking and the friend list; its message tab shows a new follower and marks it read. */
    @Test
    public void friendsHubShowsRankFriendsAndMessages() {
        UserBean bob = account("Bob");
        UserBean ann = account("Ann");
        follow(ann, bob);
        // The challenge is made with Bob's token and Ann's id, and blockingFirst waits for the
        // server to answer. It gives Ann a second message besides the follow.
        DataRepo.getInstance(RuntimeEnvironment.getApplication()).createChallenge(bob.getToken(), 1, 1, ann.getUserId()).blockingFirst();
        follow(bob, ann);
        // account() signed Ann in before her nickname was set, so signing in again also puts "Ann"
        // in AppArgs.
        signIn(ann);

        MyFriendActivity hub = start(MyFriendActivity.class, new Intent().putExtra("haveNewMsg", true));
        // Both tabs must already have their fragments attached, since tab() fails when none of the
        // class is found.
        await("Bob in the weekly ranking and the friend list", () ->
                texts(tab(hub, FirendWeekRankFragment.class), R.id.txtName).contains("Bob")
                        && texts(tab(hub, FriendListFragment.class), R.id.txtName).contains("Bob"));

        ((TabLayout) hub.findViewById(R.id.tabLayout)).getTabAt(2).select();
        await("Bob's message", () -> texts(tab(hub, FriendMessageFragment.class), R.id.txtName).contains("Bob"));
        // Bob followed Ann after he sent the challenge, and the follow is the first tip, so the
        // later message is listed above the earlier one.
        assertEquals(hub.getString(R.string.focusYour), texts(tab(hub, FriendMessageFragment.class), R.id.txtTips).get(0));
        assertEquals("Bob's challenge invitation has its words", hub.getString(R.string.inviteChanngeTip), texts(tab(hub, FriendMessageFragment.class), R.id.txtTips).get(1));
        // texts() keeps only visible views, so an empty list means no row shows this view.
        assertEquals("each message shows its words once", 0, texts(tab(hub, FriendMessageFragment.class), R.id.txtDianzanTip).size());
        assertNotNull("the new message's mark has an image", ((ImageView) tab(hub, FriendMessageFragment.class).findViewById(R.id.ivNew)).getDrawable());
        // Each poll sends this call again with Ann's token and blocks on the answer. The await
        // ends once the answer is false.
        await("the message marked read", () -> !DataRepo.getInstance(hub).updateGoal(ann.getToken(), "0").blockingFirst());
        ((android.view.ViewGroup) tab(hub, FriendMessageFragment.class).findViewById(R.id.recycleView)).getChildAt(0).performLongClick();
        // The dialog is read from Robolectric's record of the last alert dialog shown, and this
        // test shows no other before the long press.
        assertNotNull("pressing a message asks to delete it", ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Returns the root view of the first added fragment of the given class, and fails with an
     * AssertionError when there is none.
     */
    private static View tab(MyFriendActivity hub, Class<? extends Fragment> kind) {
        // Called only to lay the hub out so that the tabs' views and rows exist. Its list is
        // thrown away; with NO_ID it would match views that have no id.
        texts(hub, View.NO_ID);
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + kind.getSimpleName());
    }

    /** A user's fans list (from the Me tab) shows who follows them, and its search finds a fan by nickname. */
    @Test
    public void fansListShowsFollowersAndSearchFindsThem() {
        UserBean bob = account("Bob");
        UserBean ann = account("Ann");
        follow(ann, bob);
        signIn(bob);

        FriendFsListActivity fans = start(FriendFsListActivity.class, new Intent()
                .putExtra("type", "2").putExtra("userName", "Bob").putExtra("userId", bob.getUserId()));
        await("Ann among Bob's fans", () -> texts(fans, R.id.txtName).contains("Ann"));

        // Focusing the field starts the search screen. Robolectric only records that start, so the
        // test starts the screen itself.
        fans.findViewById(R.id.searchEditText).requestFocus();
        Intent next = shadowOf(fans).getNextStartedActivity();
        assertEquals(FirendFsSearchActivity.class.getName(), next.getComponent().getClassName());
        // Reusing the recorded intent gives the search screen the extras that the fans list
        // passed.
        FirendFsSearchActivity search = start(FirendFsSearchActivity.class, next);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("ann", false);
        // The lower-case query still finds exactly the one fan "Ann".
        await("Ann found", () -> texts(search, R.id.txtName).equals(Arrays.asList("Ann")));
    }

    /** The user's own personal centre shows the fan and follow counts, and tapping the fan count opens the fans list. */
    @Test
    public void ownCentreCountsAndOpensFans() {
        UserBean bob = account("Bob");
        UserBean ann = account("Ann");
        follow(ann, bob);
        follow(bob, ann);
        signIn(ann);

        MyPersonalCenterActivity centre = start(MyPersonalCenterActivity.class, new Intent());
        // Ann follows Bob and Bob follows Ann, so each count is 1.
        await("the counts", () -> "1".equals(text(centre, R.id.txtFs)) && "1".equals(text(centre, R.id.txtGzl)));
        assertEquals("Ann", text(centre, R.id.txtNickname));

        centre.findViewById(R.id.txtFs).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(FriendFsListActivity.class.getName(), next.getComponent().getClassName());
        // The fans list is opened with the same type and the signed-in user's id that the fans
        // test passes by hand.
        assertEquals("2", next.getStringExtra("type"));
        assertEquals(ann.getUserId(), next.getStringExtra("userId"));
    }

    /** Another user's profile follows and (after confirming) unfollows them. */
    @Test
    public void otherProfileFollowsAndUnfollows() {
        UserBean bob = account("Bob");
        signIn(account("Ann"));

        PersonalCenterActivity profile = start(PersonalCenterActivity.class, new Intent().putExtra("userId", bob.getUserId()));
        await("Bob's profile", () -> "Bob".equals(text(profile, R.id.txtNickname)));
        // Ann has not followed Bob yet, so the button starts in its not-followed text.
        assertEquals(profile.getString(R.string.weiGuanzhu), text(profile, R.id.txtGuanzhu));

        profile.findViewById(R.id.txtGuanzhu).performClick();
        await("followed", () -> profile.getString(R.string.yiGuanzhu).equals(text(profile, R.id.txtGuanzhu)));
        // Ann's follow is Bob's only fan.
        assertEquals("1", text(profile, R.id.txtFs));

        profile.findViewById(R.id.txtGuanzhu).performClick();
        // A second tap asks for confirmation first, and only the dialog's positive button
        // unfollows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("unfollowed", () -> "0".equals(text(profile, R.id.txtFs)));
        assertEquals(profile.getString(R.string.weiGuanzhu), text(profile, R.id.txtGuanzhu));
    }

    /** Another user's profile lists everyone they follow, the 21st on the second page of 20. */
    @Test
    public void otherProfileListsFollowsPastFirstPage() {
        UserBean bob = account("Bob");
        for (int i = 1; i <= 21; i++) {
            // Bob follows 21 new accounts named F1 to F21.
            follow(bob, account("F" + i));
        }
        signIn(account("Ann"));

        PersonalCenterActivity profile = start(PersonalCenterActivity.class, new Intent().putExtra("userId", bob.getUserId()));
        await("the first page of Bob's follows", () -> texts(profile, R.id.txtName).contains("F20"));
        // F21 can only come from a later page, so this await passes only once that page has been
        // fetched and added. texts() lays the list out again on every poll.
        await("F21 from the second page", () -> texts(profile, R.id.txtName).contains("F21"));
    }

    /** Pages swapped into a profile's pager are the ones it shows. */
    @Test
    public void swappedPagesAreShown() {
        UserBean bob = account("Bob");
        signIn(account("Ann"));
        PersonalCenterActivity profile = start(PersonalCenterActivity.class, new Intent().putExtra("userId", bob.getUserId()));
        await("Bob's profile", () -> "Bob".equals(text(profile, R.id.txtNickname)));

        Fragment page = new Fragment();
        ((FragmentsAdapter) ((ViewPager) profile.findViewById(R.id.viewPager)).getAdapter()).setFragments(Arrays.asList(page, new Fragment()));
        // No looper run comes between the two calls, so the page is already attached when
        // setFragments returns.
        assertTrue(page.isAdded());
    }

    private static String text(android.app.Activity screen, int id) {
        // If no view has this id, the cast gives null and getText throws a NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
