/*
 * Drives the weight and body-composition screens the way a user reaches them under Robolectric.
 * Each test first stores measurements through the base's saveWeight, then opens the home page and
 * taps its weight card to reach the trend screen. Trend pages are found among the pager's child
 * fragments by their period and page arguments. Menu entries lead on to the add, unit and history
 * screens, and their effects are checked on the trend pages, in SqlHelper and on the test server.
 * The scale tests host EletricFragment alone in a plain FragmentActivity, with its service bound
 * through Robolectric's shadow.
 */
package com.brilaro.fit.sport;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.service.EletricBluetoothLeService;
import com.brilaro.fit.ui.homepage.eletric.BodfFatStaticFragment;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryDetailFragment;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.EletricFragment;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.homepage.eletric.WeightAddActivity;
import com.brilaro.fit.ui.homepage.eletric.WeightHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.WeightModifyActivity;
import com.brilaro.fit.ui.homepage.eletric.WeightUnitActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.TimeUtil;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.brilaro.fit.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weight and body composition as the user reaches them from the home page's weight card. */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordsTest extends SportTestBase {

    /**
     * JUnit makes a new instance for each test, so both dates are taken fresh when each test
     * starts; the substrings below rely on the yyyy-MM-dd form they share.
     */
    private final String today = TimeUtil.getCurrentDate();
    private final String yesterday = TimeUtil.getBeforeDay(today, 1);

    /** Opens the trend screen the way the user does: the weight card of the home page. */
    private BodyFatHistoryActivity openWeightTrends() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        settle(2000);
        RecyclerView cards = main.findViewById(R.id.gridView);
        // The weight card is the second to last card of the home grid; with eight cards it sits at
        // position 6.
        int weightCard = cards.getAdapter().getItemCount() - 2;
        cards.scrollToPosition(weightCard);
        // Scrolling alone makes no row view; the layout pass binds the card so findViewByPosition
        // below does not return null.
        layOut(main);
        cards.getLayoutManager().findViewByPosition(weightCard).performClick();
        // The card's click only queues an intent; follow finds it among the main screen's other
        // started intents and starts the trend screen with it.
        BodyFatHistoryActivity trends = follow(main, BodyFatHistoryActivity.class);
        layOut(trends);
        return trends;
    }

    /** The page of the given period (0 day, 1 week, 2 month, 3 year) that holds today. */
    private static View currentPage(BodyFatHistoryActivity trends, int period) {
        // The pager puts today at index 1999, so stepping back one period gives page 1998.
        return page(trends, period, 1999);
    }

    /** The page of the given period at the given pager index (1999 today, 1998 the one before). */
    private static View page(BodyFatHistoryActivity trends, int period, int index) {
        // Detail pages sit two levels down, as child fragments of each tab fragment, and only
        // their arguments tell period and pager index apart.
        for (Fragment tab : trends.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof BodyFatHistoryDetailFragment
                        && page.getArguments().getInt("args_type") == period
                        && page.getArguments().getInt("args_page") == index) {
                    return page.getView();
                }
            }
        }
        // Reached when no page matches, such as a pager index that was never created.
        throw new AssertionError("no page " + index + " for period " + period);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the "more" menu of the trend screen. */
    private static void chooseFromMenu(BodyFatHistoryActivity trends, int entry) {
        trends.findViewById(R.id.ivMore).performClick();
        // The menu is a PopupWindow rather than a view of the screen, so it is taken as the latest
        // popup the application shadow recorded.
        PopupWindow menu = shadowOf(trends.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    /** The day trend of the weight card's member with the change since yesterday, and the week. */
    @Test
    public void weightCardOpensDayAndWeekTrends() {
        saveWeight(1, yesterday + " 08:00:00", 70.0f, 22f, 50f);
        saveWeight(1, today + " 07:00:00", 72.0f, 21f, 51f);
        // Today's two weights, 72.0 and 71.0, average 71.5, which is 1.5 above yesterday's 70.0;
        // today's fat averages 20.5, which is 1.5 below yesterday's 22.0.
        saveWeight(1, today + " 21:00:00", 71.0f, 20f, 52f);
        // Another member's measurement stays out of the trends.
        saveWeight(2, today + " 09:00:00", 30.0f, 15f, 20f);

        BodyFatHistoryActivity trends = openWeightTrends();

        View day = currentPage(trends, 0);
        assertEquals("71.5", text(day, R.id.txtValue));
        assertEquals("+1.5", text(day, R.id.txtWeightValue));
        assertEquals("-1.5", text(day, R.id.txtFatValue));
        // The range shows today's lowest and highest weight.
        assertTrue(texts(day).contains("71.0-72.0"));
        // Yesterday may fall in the week before, so only the week's top weight is sure.
        List<String> week = texts(currentPage(trends, 1));
        // When yesterday falls in the same week its 70.0 becomes the low end, otherwise today's
        // 71.0 does.
        assertTrue(week.toString(), week.stream().anyMatch(shown -> shown.matches("7[01]\\.0-72\\.0")));
    }

    /** The year trend compares this year's weight with all of last year's, not with one month of it. */
    @Test
    public void theYearTrendComparesWithLastYear() {
        String lastYear = TimeUtil.getBeforeYear(today, 1).substring(0, 4);
        // The month picked for last year is never today's month: June in January, January
        // otherwise.
        String otherMonth = today.substring(5, 7).equals("01") ? "-06-15" : "-01-15";
        saveWeight(1, lastYear + otherMonth + " 08:00:00", 70.0f, 22f, 50f);
        // This year holds only 72.0 and last year only 70.0, so the shown change is +2.0.
        saveWeight(1, today + " 07:00:00", 72.0f, 21f, 51f);

        BodyFatHistoryActivity trends = openWeightTrends();

        View year = currentPage(trends, 3);
        assertEquals("72.0", text(year, R.id.txtValue));
        assertEquals("+2.0", text(year, R.id.txtWeightValue));
    }

    /** The measure chosen on today's page is the one the day before shows when the user steps back to it. */
    @Test
    public void theChosenMeasureShowsOnThePageSteppedBackTo() {
        saveWeight(1, yesterday + " 08:00:00", 70.0f, 22f, 50f);
        saveWeight(1, today + " 07:00:00", 72.0f, 21f, 51f);
        BodyFatHistoryActivity trends = openWeightTrends();
        try {
            // Tapping the fat row switches the shown measure, so today's value becomes its fat,
            // 21.0.
            currentPage(trends, 0).findViewById(R.id.llFat).performClick();
            settle(2000);
            assertEquals("21.0", text(currentPage(trends, 0), R.id.txtValue));

            for (Fragment tab : trends.getSupportFragmentManager().getFragments()) {
                // Only the day tab, args_page 0, has its left arrow tapped, so the day pager steps
                // back exactly one page.
                if (tab instanceof BodfFatStaticFragment && tab.getArguments().getInt("args_page") == 0) {
                    tab.getView().findViewById(R.id.calLeft).performClick();
                }
            }
            settle(2000);

            assertEquals("22.0", text(page(trends, 0, 1998), R.id.txtValue));
        } finally {
            // selectedType is static and outlives the screen, so it is put back to 0 even when an
            // assertion fails; later tests read their values as weights.
            ReflectionHelpers.setStaticField(BodyFatHistoryDetailFragment.class, "selectedType", 0);
        }
    }

    /** A tap on a wheel of a picker dialog, rows below the middle one (negative: above). */
    private static void tapRow(NumberPickerView wheel, int rows) {
        // The short idle lets the freshly shown wheel finish its layout before its height is read.
        idle(100);
        // The offset is one fifth of the wheel's height per row; a 500-pixel wheel tapped one row
        // down gets y = 250 + 100 = 350.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // The longer idle lets the wheel finish scrolling to the tapped row before the dialog's OK
        // is pressed.
        idle(1000);
    }

    private List<ScaleMeasureResult> onServer(String token) {
        // blockingFirst waits for the test server's first answer, so the list reflects every
        // upload finished so far.
        return HttpImpl.getInstance().getScaleResults(token).blockingFirst().getData();
    }

    /**
     * A weight added by hand (the picker starts at the last measurement) is stored, sent
     * to the server and shows in today's trend.
     */
    @Test
    public void aWeightAddedByHandShowsInTodaysTrend() {
        UserBean user = TestServer.register("secret2");
        // Signing in with the server account's token is what lets the stored weight be uploaded
        // and read back by onServer.
        signIn(user.getUserId(), user.getToken());
        saveWeight(1, yesterday + " 08:00:00", 71.5f, 22f, 50f);
        BodyFatHistoryActivity trends = openWeightTrends();

        chooseFromMenu(trends, R.id.txtHandleAdd);
        WeightAddActivity add = follow(trends, WeightAddActivity.class);
        add.findViewById(R.id.itemWeight).findViewById(R.id.rlRelativie).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens at the last measurement, 71.5, and one row down gives the 72.5 asserted
        // next.
        tapRow(picker.findViewById(R.id.picker_hour), 1);
        picker.findViewById(R.id.txtOk).performClick();
        assertTrue(texts(add.findViewById(R.id.itemWeight)).contains("72.5kg"));
        add.findViewById(R.id.ivSure).performClick();
        settle(2000);

        assertTrue(add.isFinishing());
        View day = currentPage(trends, 0);
        assertEquals("72.5", text(day, R.id.txtValue));
        // The change is measured against yesterday's 71.5.
        assertEquals("+1.0", text(day, R.id.txtWeightValue));
        // A tolerance is used because the weight comes back from the server as a float.
        assertTrue(onServer(user.getToken()).stream().anyMatch(sent -> Math.abs(sent.getWeight() - 72.5f) < 0.01f));
    }

    /** The unit chosen from the menu converts every weight the trends show. */
    @Test
    public void theChosenUnitConvertsTheTrends() {
        saveWeight(1, today + " 08:00:00", 71.5f, 22f, 50f);
        BodyFatHistoryActivity trends = openWeightTrends();

        chooseFromMenu(trends, R.id.txtUnitSet);
        WeightUnitActivity units = follow(trends, WeightUnitActivity.class);
        units.findViewById(R.id.txtLB).performClick();
        units.onBackPressed();
        settle(2000);

        // Choice 1 of the unit setting is pounds.
        assertEquals(1, appArgs.getChengUnitType());
        View day = currentPage(trends, 0);
        // 71.5 kg is 157.63 lb, cut rather than rounded to one decimal.
        assertEquals("157.6", text(day, R.id.txtValue));
        assertTrue(texts(day).contains("lb"));
    }

    /** The history lists the member's weights; one opened and deleted is gone here and on the server. */
    @Test
    public void aWeightIsDeletedFromTheHistory() {
        UserBean user = TestServer.register("secret3");
        signIn(user.getUserId(), user.getToken());
        saveWeight(1, yesterday + " 08:00:00", 70.0f, 22f, 50f);
        saveWeight(1, today + " 08:00:00", 71.5f, 21f, 51f);
        // Both measurements are pushed first, so the server holds two records and the deletion
        // below must remove exactly one of them.
        DataRepo.getInstance(RuntimeEnvironment.getApplication()).uploadPendingData(account);
        settle(2000);
        assertEquals(2, onServer(user.getToken()).size());
        BodyFatHistoryActivity trends = openWeightTrends();

        chooseFromMenu(trends, R.id.txtHistory);
        WeightHistoryActivity history = follow(trends, WeightHistoryActivity.class);
        layOut(history);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.containsAll(List.of(today + " 08:00", "71.5kg", yesterday + " 08:00", "70.0kg")));
        // Row 0 holds today's measurement, as the remaining yesterday record below confirms.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        WeightModifyActivity record = follow(history, WeightModifyActivity.class);
        record.findViewById(R.id.ivDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);

        assertTrue(record.isFinishing());
        List<ScaleMeasureResult> left = SqlHelper.getInstance().queryScaleResults(account, 1, 10);
        assertEquals(1, left.size());
        assertEquals(yesterday + " 08:00:00", left.get(0).getDate());
        assertEquals(1, onServer(user.getToken()).size());
        // With only yesterday's measurement left, today has nothing to compare, so no change is
        // shown.
        assertEquals("--", text(currentPage(trends, 0), R.id.txtWeightValue));
    }

    /** The scale page in a screen of its own, its member stored with the given weight and impedance. */
    private EletricFragment openScalePage(float weight, float impedance) {
        BodyFatUser member = new BodyFatUser();
        member.setBodyfatUserId(1);
        member.setRelationUserId(account);
        member.setNickName("alice");
        member.setSex(1);
        member.setBirthDay("1995-02-01");
        member.setHeight(175f);
        member.setWeight(weight);
        // A nonzero impedance is what gives the scale rows composition values; the rebinding test
        // stores 0 because it reads no values.
        member.setZkValue(impedance);
        SqlHelper.getInstance().saveBodyFatUser(member);
        EletricBluetoothLeService service = Robolectric.buildService(EletricBluetoothLeService.class).create().get();
        // The fragment's bindService gets this service's binder, because Robolectric starts no
        // real service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), EletricBluetoothLeService.class), service.new LocalBinder());
        FragmentActivity host = open(Robolectric.buildActivity(FragmentActivity.class));
        EletricFragment scale = new EletricFragment();
        // commitNow makes the fragment's view exist before the steps below touch it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scale).commitNow();
        // The page starts its work only once it is marked visible.
        scale.setUserVisibleHint(true);
        settle(500);
        layOut(host);
        return scale;
    }

    private static List<String> scaleValues(EletricFragment scale) {
        RecyclerView rows = scale.getView().findViewById(R.id.recyclerView);
        List<String> values = new ArrayList<>();
        // Only rows that are laid out as child views are read, hence the tall layOut after each
        // update.
        for (int i = 0; i < rows.getChildCount(); i++) {
            values.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtValue)).getText().toString());
        }
        return values;
    }

    /** A weight-only frame of the scale after a full measurement leaves no composition value in the rows. */
    @Test
    public void aWeightOnlyFrameClearsTheScaleRows() {
        EletricFragment scale = openScalePage(70f, 500f);
        assertTrue(scaleValues(scale).toString(), scaleValues(scale).stream().anyMatch(value -> !value.isEmpty()));

        // The fragment's private frame callback is taken by reflection, so a frame reaches the
        // page as if the scale had sent it.
        IDataCallback frames = ReflectionHelpers.getField(scale, "dataCallback");
        // The frame carries weight but no composition, given after a full measurement has filled
        // the rows.
        frames.onResult("0000000000000000000000" + "02BC" + "000000", true, 2);
        settle(500);
        layOut(scale.requireActivity());

        assertTrue(scaleValues(scale).toString(), scaleValues(scale).stream().allMatch(String::isEmpty));
    }

    /** The scale page whose view was made anew binds the scale's service again when shown. */
    @Test
    public void theScalePageShownAgainBindsItsServiceAgain() {
        EletricFragment scale = openScalePage(70f, 0f);
        FragmentManager screens = scale.getParentFragmentManager();
        // Detaching and attaching again destroys and recreates the fragment's view while keeping
        // the fragment itself.
        screens.beginTransaction().detach(scale).commitNow();
        screens.beginTransaction().attach(scale).commitNow();
        scale.setUserVisibleHint(true);
        settle(500);

        // The page must bind again with its own connection object, which the shadow lists among
        // the bound connections.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
                .contains(ReflectionHelpers.getField(scale, "serviceConnection")));
    }
}
