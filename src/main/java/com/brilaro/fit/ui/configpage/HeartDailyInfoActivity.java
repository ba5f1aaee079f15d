/*
 * Shows one day's heart-rate trend. The HeartRateModel passed in the intent under "heartDailyInfo"
 * supplies a map whose values become a reversed list, and that list feeds both the line chart and
 * the average, minimum and maximum shown by the statistic view.
 */
package com.brilaro.fit.ui.configpage;

import android.graphics.Color;
import android.os.Bundle;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.HeartRateStraightLineNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HeartDailyInfoActivity extends BaseActivity {
    HeartRateStraightLineNew straightLineView;
    LineStatisticHeartRateItemView statisticView;
    HeartRateModel heartRateModel;

    /**
     * Integer average that truncates, so 60, 70 and 75 give 205 / 3 = 68; an empty list gives 0,
     * and a null element throws on unboxing.
     */
    public int computeAverageHeart(List<Integer> recentRates) {
        int total = 0;
        int count = 0;
        for (Integer rate : recentRates) {
            total += rate;
            count++;
        }

        return count != 0 ? total / count : 0;
    }

    /**
     * Starts from 0, so an empty list returns 0; 72, 58 and 64 give 72.
     */
    public int computeMaxHeart(List<Integer> recentRates) {
        int result = 0;
        for (Integer rate : recentRates) {
            if (rate > result) {
                result = rate;
            }
        }
        return result != 0 ? result : 0;
    }

    public int computeMinHeart(List<Integer> recentRates) {
        // 10000 serves as a starting value above any expected rate, so an empty list returns 0;
        // 72, 58 and 64 give 58.
        int result = 10000;
        for (Integer rate : recentRates) {
            if (rate < result) {
                result = rate;
            }
        }
        return result == 10000 ? 0 : result;
    }

    public List<Integer> loadRecentRateList() {
        Map<?, Integer> heartTrendMap = heartRateModel.heartTrendMap;
        List<Integer> rateList = new ArrayList<>(heartTrendMap.values());
        // Values are copied in the map's own iteration order and then reversed, so a, b, c becomes
        // c, b, a; the list is also stored on the model, where onCreate reads it.
        Collections.reverse(rateList);
        heartRateModel.recentRateList = rateList;
        return rateList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_hearttest);

        topTitleView.getTitleView().setTextColor(Color.WHITE);
        // getSerializableExtra returns null when the extra is missing, and loadRecentRateList then
        // throws when it reads the map.
        heartRateModel = (HeartRateModel) this.getIntent().getSerializableExtra("heartDailyInfo");
        straightLineView = findViewById(R.id.heartStraight);
        statisticView = findViewById(R.id.lineStatisticHeartRateItemView);
        statisticView.setCenterViewVisble(true);
        // Must run before the setters below, because they read the recentRateList field that this
        // call fills.
        loadRecentRateList();

        straightLineView.setRecentRateList(heartRateModel.recentRateList);
        statisticView.setBaseHeart(computeAverageHeart(heartRateModel.recentRateList));
        statisticView.setLowHeart(computeMinHeart(heartRateModel.recentRateList));
        statisticView.setHighHeart(computeMaxHeart(heartRateModel.recentRateList));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
