package com.brilaro.fit.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.MyNewpageFragment;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens the app's screens the way the user reaches them and waits for their work. */
final class Screens {

    private Screens() {
    }

    /** The server stand-in's state (this JVM's tests share one sandbox, which serves the port). */
    static AppServer server() {
        try {
            StubServer server = TestServer.start();
            assertNotNull("the stand-in runs in this sandbox", server);
            return server.app();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static AppArgs args() {
        return AppArgs.getInstance(RuntimeEnvironment.getApplication());
    }

    /** No account on this phone: the state after a fresh install that went past the first run. */
    static void loggedOut() {
        TestApp.freshSingletons();
        AppArgs a = args();
        a.setScenesMode(Config.TYPE_WATCH);
        a.setToken(null);
        a.setUserid(null);
        a.setAutoLogin(false);
        a.setBoolean("isfirstrun", false);
        a.setBoolean("is_first_profile_show", false);
        MyApplication.token = null;
        MyApplication.userId = "visitor";
        MyApplication.signedIn = false;
    }

    /** A server account signed in on this phone, as the login screen leaves it. */
    static UserBean loggedIn(String password) {
        return loggedIn(TestServer.register(MD5Util.MD5(MD5Util.MD5(password))));
    }

    static UserBean loggedIn(UserBean user) {
        TestApp.freshSingletons();
        AppArgs a = args();
        a.setScenesMode(Config.TYPE_WATCH);
        a.setToken(user.getToken());
        a.setUserid(user.getUserId());
        a.setBoolean("isfirstrun", false);
        a.setBoolean("is_first_profile_show", false);
        MyApplication.token = user.getToken();
        MyApplication.userId = user.getUserId();
        MyApplication.signedIn = true;
        return user;
    }

    /** Starts the main screen and selects its last tab, "Me"; returns the Me page's view. */
    static View meTab(MainActivity main) {
        View tab = withText(main.getWindow().getDecorView(), main.getString(R.string.home_my));
        assertNotNull("Me tab", tab);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestApp.settle(300);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyNewpageFragment && !fragment.isHidden() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("Me page shown");
    }

    /** Starts the main screen, taps the Me tab and the row; returns the screen that row opens. */
    static <T extends Activity> T fromMeTab(int row, Class<T> screen) {
        MainActivity main = main();
        tap(meTab(main), row);
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** The main screen, started; what it starts by itself is passed over. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.settle(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // nothing to follow
        }
        return main;
    }

    /** Clicks a view as the user taps it; a settings row passes the tap to its inner layout. */
    static void tap(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("view to tap", view);
        View row = view.findViewById(R.id.rlRelativie);
        if (row == null) {
            row = view.findViewById(R.id.rlparent);
        }
        (row != null ? row : view).performClick();
        TestApp.idle(100);
    }

    /** The last dialog of this kind shown (the main screen may show its own dialogs meanwhile). */
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The last alert shown with this title or message. */
    static AlertDialog alert(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) shown.get(i);
                if (text.contentEquals(String.valueOf(shadowOf(alert).getTitle()))
                        || text.contentEquals(String.valueOf(shadowOf(alert).getMessage()))) {
                    return alert;
                }
            }
        }
        throw new AssertionError("no alert \"" + text + "\" shown");
    }

    /** Rows of a table in the app's database. */
    static int rows(String table) {
        try (Cursor c = DBOpenHelper.getInstance().openReadDatabase()
                .rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static View withText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the io threads run until the condition holds (at most 20 s). */
    static void await(String what, BooleanSupplier done) {
        TestApp.waitUntil(what, 20, done);
    }

    /**
     * The next of the app's screens the activity started, waiting for it (at most 20 s); the
     * system's permission prompts are passed over.
     */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await("a screen to start", () -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                next[0] = shadowOf(activity).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Whether the activity has started a screen for this action (a system screen) since it was last asked. */
    static boolean startedAction(Activity activity, String action) {
        TestApp.idle(100);
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page the activity started for a result (a sign-in page), opened; the user taps the
     * button with this text on it, or with null goes back, and the result it finishes with goes
     * back to the activity.
     */
    static void answer(Activity caller, Class<? extends Activity> page, String button) {
        Intent started = nextStarted(caller);
        assertEquals(page.getName(), started.getComponent().getClassName());
        Activity shown = open(page, started);
        press(shown, button);
        assertTrue(shown.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        TestApp.idle(100);
    }

    /** The page the activity started (a stand-in page that answers the app itself), opened. */
    static <T extends Activity> T page(Activity caller, Class<T> page) {
        Intent started = nextStarted(caller);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return open(page, started);
    }

    /** The user taps the button with this text on the page, or with null goes back. */
    static void press(Activity page, String button) {
        if (button == null) {
            page.onBackPressed();
        } else {
            withText(page.getWindow().getDecorView(), button).performClick();
        }
        TestApp.idle(100);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestApp.settle(300);
        return activity;
    }
}
