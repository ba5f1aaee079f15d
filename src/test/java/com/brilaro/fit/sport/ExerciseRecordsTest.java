package com.brilaro.fit.sport;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.homepage.sport.HwSportHistoryActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Exercise records as the user reaches them from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordsTest extends SportTestBase {

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** J1: the home page shows the last exercise and the latest weight of the selected member. */
    @Test
    public void homePageShowsLastExerciseAndWeight() {
        SqlHelper.getInstance().saveExercise(exercise("2024-03-04 07:00:00", 1, 1800, 5000f, 300));
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 18:30:00", 1, 3725, 10230f, 650));
        saveWeight(1, "2024-03-05 08:00:00", 71.5f, 20f, 50f);

        MainActivity main = startMain();

        View card = main.findViewById(R.id.cardViewExcise);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("1:02:05", ((TextView) main.findViewById(R.id.duration)).getText().toString());
        assertEquals("650", ((TextView) main.findViewById(R.id.calories)).getText().toString());
        layOut(main);
        assertTrue(texts(main.findViewById(R.id.gridView)).contains("71.5"));

        card.performClick();
        HwSportHistoryActivity detail = follow(main, HwSportHistoryActivity.class);
        assertEquals("2024-03-05 18:30:00", detail.getIntent().getStringExtra("exercisetime"));
    }

    /** J2: "more" on the home page lists every exercise, newest first, with the totals above. */
    @Test
    public void allExercisesAreListedWithTotals() {
        SqlHelper.getInstance().saveExercise(exercise("2024-03-04 07:00:00", 1, 1800, 5000f, 300));
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 18:30:00", 1, 3725, 10230f, 650));
        SqlHelper.getInstance().saveExercise(exercise("2024-03-06 17:00:00", 3, 3600, 20000f, 400));

        MainActivity main = startMain();
        main.findViewById(R.id.txtMore).performClick();
        TopSportActivity list = follow(main, TopSportActivity.class);
        idle(600);

        RecyclerView rows = list.findViewById(R.id.recyclew2);
        assertEquals(2 + 3, rows.getAdapter().getItemCount());
        assertEquals("2:32" + list.getString(R.string.hour),
                ((TextView) rows.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals("1350" + list.getString(R.string.calo),
                ((TextView) rows.findViewById(R.id.txtCalo)).getText().toString());
    }
}
