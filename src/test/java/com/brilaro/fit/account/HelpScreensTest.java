/*
 * Robolectric tests that reach the help screens through Screens.fromMeTab and check where each
 * screen sends the user. Started activities are read with Screens.nextStarted, system settings
 * pages with Screens.startedAction, and web pages with the WebView shadow's last loaded URL. The
 * findWebView helper searches the view tree for the help screen's page. Feedback is checked
 * against the server's records, and the device guide's page count against its row of dots.
 */
package com.brilaro.fit.account;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.guide.UserGuideActivity;
import com.brilaro.fit.ui.mypage.AboutUsActivity;
import com.brilaro.fit.ui.mypage.FeedBackActivity;
import com.brilaro.fit.ui.mypage.HaodianActivity;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.ui.mypage.HelpActivity;
import com.brilaro.fit.ui.mypage.PricySaveActivity;
import com.brilaro.fit.ui.mypage.QuanxianActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, help, permissions, background running and about, each from its Me-tab row; the device guide. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before all the tests in the class, so every test reaches the same server.
        TestServer.start();
    }

    /** The feedback text reaches the server. */
    @Test
    public void feedbackReachesServer() {
        Screens.loggedIn("secret1");
        FeedBackActivity feedback = Screens.fromMeTab(R.id.feedBackItemView, FeedBackActivity.class);
        // The nanoTime suffix makes the text unique, so only this test's feedback can match below.
        String text = "steps stop at midnight " + System.nanoTime();
        ((TextView) feedback.findViewById(R.id.feedBackContent)).setText(text);
        feedback.findViewById(R.id.submit).performClick();
        // The check waits for the screen to finish before reading the server's records.
        Screens.await("the feedback", feedback::isFinishing);

        List<JsonObject> received = Screens.server().feedbackReceived();
        // Only the latest entry is checked, since earlier tests may have sent feedback too.
        assertTrue(received.get(received.size() - 1).get("content").getAsString().contains(text));
    }

    /** Each row opens its screen, and each screen's own action goes where it says. */
    @Test
    public void helpScreensOpenFromTheirRows() {
        Screens.loggedOut();
        HelpActivity help = Screens.fromMeTab(R.id.helpItemView, HelpActivity.class);
        WebView page = findWebView(help.getWindow().getDecorView());
        // The help page's URL must end with the help-center page name, and its error view must
        // stay hidden.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("_help_center.html"));
        assertFalse(help.findViewById(R.id.loadErrorView).isShown());

        QuanxianActivity permissions = Screens.fromMeTab(R.id.wendingItemView, QuanxianActivity.class);
        permissions.findViewById(R.id.txtQuickSetting).performClick();
        // The quick setting must start the system's application details screen.
        assertTrue(Screens.startedAction(permissions, Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        HaodianBaohuQuanxianActivity background = Screens.fromMeTab(R.id.bgRunProtect, HaodianBaohuQuanxianActivity.class);
        background.findViewById(R.id.txtQuickSetting).performClick();
        // Here the quick setting must start the battery-optimization exemption request instead.
        assertTrue(Screens.startedAction(background, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
        // The txtHuaWei row starts its guide screen after a 100 ms looper turn, and that screen
        // must load without its error view.
        background.findViewById(R.id.txtHuaWei).performClick();
        TestApp.idle(100);
        Intent toGuide = Screens.nextStarted(background);
        assertEquals(HaodianActivity.class.getName(), toGuide.getComponent().getClassName());
        assertFalse(Screens.open(HaodianActivity.class, toGuide).findViewById(R.id.loadErrorView).isShown());

        AboutUsActivity about = Screens.fromMeTab(R.id.aboutItemView, AboutUsActivity.class);
        about.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(PricySaveActivity.class.getName(), Screens.nextStarted(about).getComponent().getClassName());
    }

    /** After binding, the device's guide shows its pages with one dot each (an R911 watch has four). */
    @Test
    public void deviceGuideHasItsPages() {
        Screens.loggedOut();
        // A device__real_name of R911 together with the ODM type extra gives the guide that must
        // have four pages.
        Screens.args().setString("device__real_name", "R911");
        UserGuideActivity guide = Screens.open(UserGuideActivity.class, new Intent().putExtra("type", "ODM"));
        ViewPager pages = guide.findViewById(R.id.viewPager);
        // The adapter's page count and the number of dot views must both be four.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) guide.findViewById(R.id.llView)).getChildCount());
        // withText must find a view under the setting row that shows the battery-saving text.
        assertTrue("the battery-saving row shows its words", Screens.withText(guide.findViewById(R.id.setting), guide.getString(R.string.batterySaving)) != null);
    }

    /**
     * Depth-first search that returns the first WebView in child order.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView found = findWebView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null tells the caller's loop to try the next child; at the top it means the tree holds
        // no WebView.
        return null;
    }
}
