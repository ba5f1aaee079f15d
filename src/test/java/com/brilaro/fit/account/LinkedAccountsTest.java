/*
 * Signs in a new account on the local test server through the HTTP client and copies its token and
 * user id into the saved app arguments and the application's static fields. It then starts the
 * main screen, taps the Me tab's bind row and builds the activity that tap started from the
 * recorded intent. The test passes once that screen's e-mail field shows the address used at
 * login.
 */
package com.brilaro.fit.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.BindThridActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The linked accounts, joined at the Me tab's "bind" row: a signed-in user sees the e-mail linked to the account. */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountsTest {

    @Test
    public void bindRowShowsTheLinkedEmail() throws Exception {
        TestServer.start();
        TestApp.freshSingletons();
        // nanoTime makes the address different on each run, so this login does not reuse an
        // address from another test on the same server.
        String email = "linked" + System.nanoTime() + "@mail.test";
        JsonObject body = TestServer.loginBody(email, "pw1234");
        UserBean user = HttpImpl.getInstance().getUserInfo(body.toString()).blockingFirst().getData();
        AppArgs args = TestApp.appArgs();
        args.setScenesMode(Config.TYPE_WATCH);
        args.setToken(user.getToken());
        args.setUserid(user.getUserId());
        args.setBoolean("isfirstrun", false);
        args.setBoolean("is_first_profile_show", false);
        MyApplication.token = user.getToken();
        MyApplication.userId = user.getUserId();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle(300);
        // getNextStartedActivity removes each intent it returns, so this empty loop empties the
        // queue; the intent read after the click must then come from the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself is passed over
        }
        View page = Screens.meTab(main);
        View item = page.findViewById(R.id.bindItemView);
        View row = item.findViewById(R.id.rlRelativie);
        // The bind item may hold its clickable layout under either id; if neither is found, the
        // item itself is clicked.
        if (row == null) {
            row = item.findViewById(R.id.rlparent);
        }
        (row != null ? row : item).performClick();
        TestApp.idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Intents without a component, such as implicit system requests, are skipped until one
        // names an activity class or the queue runs out.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("the bind row opens a screen", next);
        assertEquals(BindThridActivity.class.getName(), next.getComponent().getClassName());

        BindThridActivity bind = Robolectric.buildActivity(BindThridActivity.class, next).setup().get();
        TextView shown = bind.findViewById(R.id.txtEmail);
        // The address may be filled in after a background fetch, so the field is polled for up to
        // 20 seconds rather than read once.
        TestApp.waitUntil("the linked e-mail is shown", 20, () -> email.contentEquals(shown.getText()));
    }
}
