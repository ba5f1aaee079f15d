/*
 * Robolectric tests with a paused main looper that walk from the friends hub to the user search
 * and a user's profile, and from the Me tab into the customer-service chat. Users are created and
 * signed in through the Social helpers against the local server started once per class, and names
 * get a nanoTime suffix so that searches on the shared server match only this run's users. Each
 * step captures the intent a click started and starts the next screen from it, so the tests also
 * check which screen opens and with which extras.
 */
package com.brilaro.fit.social;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.mvvm.activity.AddFirendSearchActivity;
import com.brilaro.fit.mvvm.activity.ConverMsgActivity;
import com.brilaro.fit.mvvm.activity.ConversationActivity;
import com.brilaro.fit.mvvm.activity.MyFriendActivity;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.SearchFirendActivity;
import com.brilaro.fit.ui.mypage.main.view.MyNewpageFragment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import static com.brilaro.fit.social.Social.account;
import static com.brilaro.fit.social.Social.await;
import static com.brilaro.fit.social.Social.row;
import static com.brilaro.fit.social.Social.signIn;
import static com.brilaro.fit.social.Social.start;
import static com.brilaro.fit.social.Social.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding other users from the friends hub, and the customer-service chat of the Me tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FindAndChatTest {

    @Rule
    public final Social.NoUnhandledErrors noCrash = new Social.NoUnhandledErrors();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /** The hub's "add friend" opens the user search, which finds a user by name and opens their profile. */
    @Test
    public void addFriendFindsUserByName() {
        // The unique suffix ensures the search below finds only this user.
        String name = "Zoe" + System.nanoTime();
        UserBean zoe = account(name);
        signIn(account("Ann"));

        MyFriendActivity hub = start(MyFriendActivity.class, new Intent());
        ((TabLayout) hub.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View none = hub.findViewById(R.id.rlContent);
        // The hint must be vertically centred: its middle must equal its parent's middle, with
        // integer division on both sides, e.g. a parent 1000 high and a hint at top 450 and 100
        // high both give 500.
        await("No messages in the middle of the message page", () -> texts(hub, View.NO_ID) != null && none.isShown() && none.getTop() + none.getHeight() / 2 == ((View) none.getParent()).getHeight() / 2);
        hub.findViewById(R.id.txtAddFriend).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddFirendSearchActivity.class.getName(), next.getComponent().getClassName());
        AddFirendSearchActivity add = start(AddFirendSearchActivity.class, next);
        // The shared-code text must begin with a space so it does not run into the code placed
        // before it.
        assertTrue("a space after the shared [code]", add.getString(R.string.copyContent).startsWith(" "));
        // Focusing the search box, not typing in it, opens the search screen.
        add.findViewById(R.id.searchBox).requestFocus();
        next = shadowOf(add).getNextStartedActivity();
        assertEquals(SearchFirendActivity.class.getName(), next.getComponent().getClassName());

        SearchFirendActivity search = start(SearchFirendActivity.class, next);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(name.toLowerCase(), true);
        // Exactly one name must be found, the unique one.
        await("the user found", () -> texts(search, R.id.txtName).equals(Collections.singletonList(name)));
        row(search, name).performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        // The profile screen receives the user id as a string extra.
        assertEquals(zoe.getUserId(), next.getStringExtra("userId"));
    }

    /** A search that finds nobody, after one that found a user, says so and shows no user left from the first. */
    @Test
    public void emptySearchClearsEarlierUsers() {
        String name = "Bo" + System.nanoTime();
        account(name);
        signIn(account("Ann"));
        SearchFirendActivity search = start(SearchFirendActivity.class, new Intent());
        SearchView box = search.findViewById(R.id.searchView);
        box.setQuery(name.toLowerCase(), true);
        await("the user found", () -> texts(search, R.id.txtName).equals(Collections.singletonList(name)));
        // Adding "nobody" to the earlier query makes it match no user.
        box.setQuery(name.toLowerCase() + "nobody", true);
        await("the empty hint", () -> search.findViewById(R.id.txtSearching).isShown());
        assertEquals("No results", ((TextView) search.findViewById(R.id.txtSearching)).getText().toString());
        // The earlier result must be gone from the list, not only covered by the hint.
        assertEquals(Collections.emptyList(), texts(search, R.id.txtName));
    }

    /** The Me tab's customer-service row opens the conversation list; the chat sends a message the server keeps. */
    @Test
    public void customerServiceChatSendsMessages() {
        signIn(account("Ann"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment me = new MyNewpageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

        // The click goes to the inner row of the customer-service item, the view that handles it.
        me.getView().findViewById(R.id.contactKefuItemView).findViewById(R.id.rlRelativie).performClick();
        // Peeking waits for the screen to start without consuming the intent the next line reads.
        await("the conversation list opens", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());

        ConversationActivity list = start(ConversationActivity.class, next);
        await("the customer-service conversation", () -> texts(list, R.id.txtName).contains("Customer service"));
        row(list, "Customer service").performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ConverMsgActivity.class.getName(), chat.getComponent().getClassName());

        ConverMsgActivity messages = start(ConverMsgActivity.class, chat);
        EditText input = messages.findViewById(R.id.edtComment);
        input.setText("My watch does not sync");
        messages.findViewById(R.id.ivSend).performClick();
        // The next text is typed while the first message is still being sent; the send's reply
        // must not clear it.
        input.setText("It is the ring");
        await("the message sent", () -> texts(messages, R.id.txtComment).contains("My watch does not sync"));
        assertEquals("the next message typed while sending stays in the box", "It is the ring", input.getText().toString());

        // A new chat screen can only get the message from the server, so finding it proves the
        // server kept it.
        ConverMsgActivity again = start(ConverMsgActivity.class, chat);
        await("the message kept by the server", () -> texts(again, R.id.txtComment).contains("My watch does not sync"));
    }
}
