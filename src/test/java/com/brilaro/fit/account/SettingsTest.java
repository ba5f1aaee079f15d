/*
 * Drives the Me tab's settings screens under Robolectric against a local test server. It checks
 * what each screen leaves on the server and in the saved settings. Each test logs in or out
 * through Screens, opens a screen from the Me tab and acts on its views as a user would. It then
 * waits for the screen to finish and reads the result back through HttpImpl or Screens.args(). The
 * server is started once for the class, so accounts made by one test stay for the next; tests that
 * need a fresh account build it from System.nanoTime().
 */
package com.brilaro.fit.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mypage.BindPwdByEmailActivity;
import com.brilaro.fit.ui.mypage.BindSetPwdActivity;
import com.brilaro.fit.ui.mypage.BufuActivity;
import com.brilaro.fit.ui.mypage.BufuSelectActivity;
import com.brilaro.fit.ui.mypage.PrivacyActivity;
import com.brilaro.fit.ui.mypage.main.view.WeightGoalActivity;
import com.brilaro.fit.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me tab's settings rows: weight goal, stride, privacy and the email binding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once before any test, so every test in the class shares one running server.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Sets the EditText's text directly without key events, so only text watchers and later reads
     * of the field see the value.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Sends one touch of the given action at horizontal position x, halfway down the view, with
     * the down time and event time both set to now.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** Dragging the chart's thumb into the third band stores that weight as the goal. */
    @Test
    public void weightGoalFollowsTheChart() {
        // Height 170 gives a standard weight of 170 - 105 = 65, equal to the saved goal, so the
        // thumb starts in the band that holds 65.
        Screens.loggedOut();
        Screens.args().setHeight("170");
        Screens.args().setWeightGoal("65");
        WeightGoalActivity goal = Screens.fromMeTab(R.id.weightGoalItemView, WeightGoalActivity.class);
        TestApp.idle(300);

        View chart = goal.findViewById(R.id.progressStaightLine);
        // The chart reacts to a drag, so a down, a move and an up are all sent; releasing at 60%
        // of the width lands in the third band.
        touch(chart, MotionEvent.ACTION_DOWN, 0);
        touch(chart, MotionEvent.ACTION_MOVE, chart.getWidth() * 0.6f);
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() * 0.6f);

        // Reads the goal from the saved settings, so the drag must have written it there. The band
        // 1.1 to 1.2 times 65 is 71.5 to 78, which the integer check 71 to under 78 takes in.
        int weight = Integer.parseInt(Screens.args().getWeightGoal());
        assertEquals(String.valueOf(weight), ((TextView) goal.findViewById(R.id.txtGoal)).getText().toString());
        // the third band runs from 1.1 to 1.2 times the standard weight (height - 105)
        assertTrue(weight >= 71 && weight < 78);
        // The status label must show the weighter string that goes with the third band.
        assertEquals(goal.getString(R.string.weighter), ((TextView) goal.findViewById(R.id.txtStatus)).getText().toString());
    }

    /** Opening the weight-goal screen places the thumb on the saved goal and keeps that goal. */
    @Test
    public void weightGoalStaysWhenTheScreenOpens() {
        Screens.loggedOut();
        Screens.args().setHeight("170");
        Screens.args().setWeightGoal("65");
        WeightGoalActivity goal = Screens.fromMeTab(R.id.weightGoalItemView, WeightGoalActivity.class);
        TestApp.idle(300);

        // Opening the screen alone must not move the goal: placing the thumb on 65 leaves both the
        // setting and the label at 65.
        assertEquals("65", Screens.args().getWeightGoal());
        assertEquals("65", ((TextView) goal.findViewById(R.id.txtGoal)).getText().toString());
    }

    /** The walking and the running stride are measured from distance and steps, sent to the server and both kept. */
    @Test
    public void walkingAndRunningStridesReachServer() {
        // Logs in with a password so the stride uploads go to this account; its token is used
        // below to read them back from the server.
        UserBean me = Screens.loggedIn("secret1");
        BufuSelectActivity select = Screens.fromMeTab(R.id.bufuItemView, BufuSelectActivity.class);
        // The walk row must start the stride screen with type 0 and the run row with type 1. 75
        // over 100 steps gives a stride of 0.75, and 110 over 100 gives 1.1.
        measureStride(select, R.id.walkBfItemView, 0, "75");
        measureStride(select, R.id.runBfItemView, 1, "110");

        // The server returns the strides in upload order, so index 0 is the walking one and index
        // 1 the running one.
        List<Stride> saved = HttpImpl.getInstance().getStrides(me.getToken()).blockingFirst().getData();
        assertEquals(2, saved.size());
        assertEquals(0.75f, saved.get(0).getStride(), 0.001f);
        assertEquals(1.1f, saved.get(1).getStride(), 0.001f);
        // The walking stride is also kept in the local settings, and only that one is checked
        // here.
        assertEquals(0.75f, Screens.args().getWalkStride().getStride(), 0.001f);
    }

    /** From the stride choice, the row of one type: the distance of 100 steps, submitted. */
    private static void measureStride(BufuSelectActivity select, int row, int type, String distance) {
        // The tap only starts the stride screen by intent; the test opens that intent itself so it
        // can act on the new screen.
        Screens.tap(select.getWindow().getDecorView(), row);
        Intent toStride = Screens.nextStarted(select);
        assertEquals(type, toStride.getIntExtra("type", -1));
        BufuActivity stride = Screens.open(BufuActivity.class, toStride);
        assertTrue("switched off, llStatus hides the units, both inputs and the stride", java.util.stream.IntStream.of(R.id.ivUnitMi, R.id.ivUnitInch, R.id.txtDistance, R.id.txtStepValue, R.id.txtBuFuValue).noneMatch(id -> stride.findViewById(id).isShown()));
        View on = stride.findViewById(R.id.bufuSwitch);
        // Marks the switch as pressed before the click, so listeners that look at isPressed treat
        // the click like a finger's.
        on.setPressed(true);
        on.performClick();
        assertTrue("switched on, the inputs show", stride.findViewById(R.id.txtDistance).isShown());
        assertTrue("the switch and labelText have words, each unit its word (a picture beside its disc), the inputs their hints", java.util.stream.Stream.of(((TextView) on).getText(), ((TextView) stride.findViewById(R.id.labelText)).getText(), ((EditText) stride.findViewById(R.id.txtDistance)).getHint(), ((EditText) stride.findViewById(R.id.txtStepValue)).getHint(), stride.findViewById(R.id.ivUnitMi).getContentDescription(), stride.findViewById(R.id.ivUnitInch).getContentDescription()).allMatch(w -> w != null && w.length() > 0) && stride.findViewById(R.id.ivUnitInch).getBackground() != null);
        assertTrue("the inputs take whole numbers only, as they are read", java.util.stream.IntStream.of(R.id.txtDistance, R.id.txtStepValue).allMatch(id -> ((EditText) stride.findViewById(id)).getInputType() == android.text.InputType.TYPE_CLASS_NUMBER));
        // Distance and steps are typed as whole numbers, matching the number-only input type
        // checked above.
        type(stride, R.id.txtDistance, distance);
        type(stride, R.id.txtStepValue, "100");
        Screens.tap(stride.getWindow().getDecorView(), R.id.txtSubmit);
        // The screen finishes only after its upload, so this wait keeps the next row and the
        // server reads after the request.
        Screens.await("the upload", stride::isFinishing);
    }

    /** The privacy choices go to the server's profile. */
    @Test
    public void privacyChoicesReachServer() {
        UserBean me = Screens.loggedIn("secret1");
        PrivacyActivity privacy = Screens.fromMeTab(R.id.privacyItemView, PrivacyActivity.class);
        // Gives the privacy settings half a second to load; the load-error view staying hidden
        // shows that the load worked.
        TestApp.idle(500);
        assertFalse(privacy.findViewById(R.id.loadErrorView).isShown());

        // Per the asserts below, this switch sets findFromPhone to "1" and the step row sets
        // readStepData to "1", while readSleepData is left at "0".
        privacy.findViewById(R.id.switchContact).performClick();
        Screens.tap(privacy.getWindow().getDecorView(), R.id.rlSelectStep);
        Screens.tap(privacy.getWindow().getDecorView(), R.id.txtFinish);
        Screens.await("the save", privacy::isFinishing);

        // Reads from the server rather than the screen, so the check covers the save request
        // itself.
        UserBean saved = HttpImpl.getInstance().getUser(me.getToken(), me.getUserId()).blockingFirst().getData();
        assertEquals("1", saved.findFromPhone);
        assertEquals("1", saved.readStepData);
        assertEquals("0", saved.readSleepData);
        assertEquals("1", Screens.args().getreadStepData());
    }

    /** Turning on invitations without an email leads to binding one, with a password, to the account. */
    @Test
    public void bindEmailFromPrivacy() {
        // A third-party login with a new openId from System.nanoTime() makes a fresh account with
        // no email bound. That is why the invite switch asks for an email.
        UserBean me = Screens.loggedIn(HttpImpl.getInstance()
                .loginWithThirdParty("{\"openId\":\"fb" + System.nanoTime() + "\",\"type\":5}").blockingFirst().getData());
        PrivacyActivity privacy = Screens.fromMeTab(R.id.privacyItemView, PrivacyActivity.class);
        TestApp.idle(500);
        View invite = privacy.findViewById(R.id.switchInvite);
        invite.setPressed(true);
        invite.performClick();
        // Screens.alert finds the dialog by its message, and its positive button leads on to
        // binding by email.
        AlertDialog ask = Screens.alert(privacy.getString(R.string.bindEmaiTip));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toBind = Screens.nextStarted(privacy);
        assertEquals(BindPwdByEmailActivity.class.getName(), toBind.getComponent().getClassName());

        BindPwdByEmailActivity byEmail = Screens.open(BindPwdByEmailActivity.class, toBind);
        // Uses a unique address each run, because the server keeps bound emails across tests.
        String email = "bind" + System.nanoTime() + "@mail.test";
        type(byEmail, R.id.login_phonenum, email);
        Screens.tap(byEmail.getWindow().getDecorView(), R.id.idCode);
        // The server records the code it sends to each address; the test waits for that code and
        // types it back in as a user would.
        Screens.await("the code", () -> Screens.server().codeSentTo(email) != null);
        type(byEmail, R.id.code, Screens.server().codeSentTo(email));
        Screens.tap(byEmail.getWindow().getDecorView(), R.id.login);
        Intent toPwd = Screens.nextStarted(byEmail);
        assertEquals(BindSetPwdActivity.class.getName(), toPwd.getComponent().getClassName());

        BindSetPwdActivity setPwd = Screens.open(BindSetPwdActivity.class, toPwd);
        type(setPwd, R.id.et_password, "secret3");
        type(setPwd, R.id.input_new_pwd, "secret3");
        Screens.tap(setPwd.getWindow().getDecorView(), R.id.bt_regist);
        Screens.await("the binding", setPwd::isFinishing);

        assertEquals(email, HttpImpl.getInstance().getBindUser(me.getToken()).blockingFirst().getData().email);
        // Passwords reach the server as MD5 of MD5 of the plain text, so a successful login with
        // this hash shows the new password belongs to the bound email.
        String md5md5 = MD5Util.MD5(MD5Util.MD5("secret3"));
        assertTrue(HttpImpl.getInstance().login(TestServer.loginBody(email, md5md5).toString()).blockingFirst().isSuccess());
    }
}
