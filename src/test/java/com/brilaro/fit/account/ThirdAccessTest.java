package com.brilaro.fit.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ShadowPlayServices;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.GoogleFitActivity;
import com.brilaro.fit.ui.mypage.StravaActivity;
import com.brilaro.fit.ui.mypage.main.view.ThirdAccessActivity;
import com.brilaro.fit.utils.TimeUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Field;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me tab's third-party access: the Strava link and Google Fit. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAccessTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void noPlayServices() {
        ShadowPlayServices.present = false;
    }

    /** The screen the third-party access row opens, from the Me tab. */
    private static <T extends android.app.Activity> T fromThirdAccess(int row, Class<T> screen) {
        ThirdAccessActivity third = Screens.fromMeTab(R.id.thirdAccess, ThirdAccessActivity.class);
        Screens.tap(third.getWindow().getDecorView(), row);
        return Screens.open(screen, Screens.nextStarted(third));
    }

    /** J23: the code the Strava sign-in page returns is exchanged for a token, and the screen shows the link. */
    @Test
    public void stravaConnects() {
        Screens.loggedIn("secret1");
        Screens.args().setStravaToken(null);
        StravaActivity strava = fromThirdAccess(R.id.stravaItemView, StravaActivity.class);

        strava.findViewById(R.id.login_button).performClick();
        Screens.answer(strava, StravaLoginActivity.class, "Authorize");
        Screens.await("the token", () -> strava.findViewById(R.id.llUnBinder).getVisibility() == View.VISIBLE);

        assertFalse(TextUtils.isEmpty(Screens.args().getStravaToken()));
        assertTrue(strava.findViewById(R.id.login_button2).isShown());
    }

    /**
     * J24: with Play services present, the Google account signs in, grants the Fit scopes, and a
     * sync hands today's steps, distance (m) and calories to Google Fit.
     */
    @Test
    public void googleFitSyncsToday() {
        String me = Screens.loggedIn("secret1").getUserId();
        ShadowPlayServices.present = true;
        Screens.open(LoginActivity.class, new Intent());
        DBOpenHelper.getInstance().openWriteDatabase().execSQL("insert into stepinfo(account, dates, step, calories, distance) values(?,?,?,?,?)",
                new Object[]{me, TimeUtil.getCurrentDate(), 4321, 120, 3.5f});
        GoogleFitActivity fit = fromThirdAccess(R.id.googlefitItemView, GoogleFitActivity.class);

        assertEquals(fit.getString(R.string.good_for_bind_googlefit), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
        fit.findViewById(R.id.bind_button).performClick();
        Screens.answer(fit, GoogleSignInActivity.class, "Allow");
        Screens.answer(fit, GoogleSignInActivity.class, "Allow");
        assertTrue(fit.findViewById(R.id.sync_data_button).isShown());
        List<DataSet> history = ReflectionHelpers.getStaticField(HistoryClient.class, "HISTORY");
        int before = history.size();
        fit.findViewById(R.id.sync_data_button).performClick();
        Screens.await("the sync", () -> Screens.args().getLastSyncFitTimeInMillis() != 0);

        assertEquals("4321", history.get(before).getDataPoints().get(0).getValue(Field.FIELD_STEPS).toString());
        assertEquals("3500.0", history.get(before + 1).getDataPoints().get(0).getValue(Field.FIELD_DISTANCE).toString());
        assertEquals("120.0", history.get(before + 2).getDataPoints().get(0).getValue(Field.FIELD_CALORIES).toString());
    }

    /** J24: without Play services (this host's own state) the screen says so and offers no sync. */
    @Test
    public void googleFitFollowsPlayServicesState() {
        Screens.loggedIn("secret1");
        MyApplication.googlePlayServicesStatus = ConnectionResult.SUCCESS;
        Screens.open(LoginActivity.class, new Intent());
        assertTrue(MyApplication.googlePlayServicesStatus != ConnectionResult.SUCCESS);

        GoogleFitActivity fit = fromThirdAccess(R.id.googlefitItemView, GoogleFitActivity.class);

        assertEquals(fit.getString(R.string.no_google_play_service), ((TextView) fit.findViewById(R.id.google_hint_text)).getText().toString());
        assertFalse(fit.findViewById(R.id.sync_data_button).isShown());
    }
}
