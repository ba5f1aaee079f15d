/*
 * Binds each ExerciseData record to an item_sportlbak row. It picks an icon and label from the
 * numeric type, and hides the distance and step blocks when they are zero. Distance is shown in
 * kilometres or miles according to AppArgs, duration as hours:minutes:seconds, and the date
 * through DateUtils. When the record has route data and a PNG snapshot named after its date
 * exists, the snapshot is shown; with route data but no file, a generate-map button is shown
 * instead. Both buttons post the record on the default EventBus for subscribers elsewhere to
 * handle.
 */
package com.brilaro.fit.ui.adapter;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportTypeAdatper extends BaseQuickAdapter<ExerciseData, BaseViewHolder> {

    public SportTypeAdatper(@Nullable List<ExerciseData> data) {
        // Every row uses the item_sportlbak layout.
        super(R.layout.item_sportlbak, data);

    }

    /**
     * Holders are recycled, so every view whose state depends on the item must be set again here,
     * or a row keeps what an earlier record left.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ExerciseData item) {

        // This resets the calorie block because case 7 hides it; without the reset, a row reused
        // after a diving record would lose its calories.
        helper.setVisible(R.id.llCalo, true);
        // The mountain-type block is hidden for every type.
        helper.setGone(R.id.llMountainType, false);
        // Codes without a case keep whatever icon and label the recycled row had before; code 5
        // has no label text of its own, so its label is cleared.
        switch (item.type) {
            case 0:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.walk);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.ExerciseTable_walk));
                break;
            case 1:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.paobu_);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.running));
                break;
            case 2:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.dengshan);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.Climbing));
                break;
            case 3:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.qixing);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.riding));
                break;
            case 4:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.youyong);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.swiming));
                break;
            case 5:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlianshineiyundong);
                helper.setText(R.id.txtSportType, "");
                break;
            case 6:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlianshineiyundong);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.indoorRun));
                break;
            case 7:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.qianshui);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.diving));
                // Diving is the only case that hides calories.
                helper.setGone(R.id.llCalo, false);
                break;
            case 10:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlianlanqiu);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.basketball));
                break;
            case 11:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duablianyumaoqiu);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.badminton));
                break;
            case 12:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlianzuqiu);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.football));
                break;

            case 15:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.duanlianzuqiu);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.tennis));
                break;
            case 16:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.huipai_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.huipai));
                break;
            case 17:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.jianshen_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.jianshen));
                break;
            case 18:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.tiaosheng);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.rope));
                break;
            case 19:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.yuga);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.yuga));
                break;
            case 20:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.pingpang);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.pingpang));
                break;
            case 21:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.vollyball);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.volleyball));
                break;
            case 22:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.trail_running);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.trailRunning));
                break;
            case 23:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.indoorbike);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.indoorBike));
                break;
            case 50:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.hiitTrain));
                break;
            case 51:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.complexTrain));
                break;
            case 52:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.sedentaryTrain));
                break;
            case 53:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.Upper_extremityTrain));
                break;
            case 54:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.Lower_limbsTrain));
                break;
            case 55:
                helper.setBackgroundRes(R.id.ivSportType, R.mipmap.fitness_icon);
                helper.setText(R.id.txtSportType, mContext.getString(R.string.coreTrain));
                break;
        }

        // A distance under 0.0001 counts as zero, which avoids an exact float comparison; the else
        // branch makes the block visible again on reused rows.
        if (item.distance < 0.0001) {
            helper.setGone(R.id.llLiCheng, false);
        } else {
            helper.setVisible(R.id.llLiCheng, true);
        }

        // Rows with no steps hide the step block.
        if (item.getStep() == 0) {
            helper.setGone(R.id.llStepType, false);
        } else {
            helper.setVisible(R.id.llStepType, true);
        }


        // The stored distance is divided by 1000 before display, so 5230 becomes 5.23 km; with the
        // inch setting that kilometre value is passed through km2yl before formatting, and the
        // unit label changes to match.
        if (AppArgs.getInstance(mContext).getIsInch()) {
            helper.setText(R.id.txtKm, "Mi");
            helper.setText(R.id.distance, "" + Utils.formatDecimal(Utils.km2yl(item.getDistance() / 1000F)));
        } else {
            helper.setText(R.id.txtKm, "Km");
            helper.setText(R.id.distance, "" + Utils.formatDecimal(item.getDistance() / 1000F));
        }


        // Calories and steps are shown as raw integers.
        helper.setText(R.id.calories, "" + item.getCalories());

        helper.setText(R.id.step, "" + item.getStep());

        int duration = item.getDuration();
        // Duration is in seconds: for 3725, hours = 3725 / 3600 = 1, minutes = 3725 % 3600 / 60 =
        // 2, seconds = 3725 % 60 = 5. Minutes and seconds go through formatData, but hours are
        // not.
        helper.setText(R.id.duration, duration / 3600 + ":" + TimeUtil.formatData((duration % 3600 / 60) + "") + ":" + TimeUtil.formatData("" + duration % 60));

        // The record's date string becomes epoch milliseconds, then it is formatted for the device
        // locale with the year, the date, the time and an abbreviated month.
        long dtTime = TimeUtil.timeToStamp(item.getDate());
        helper.setText(R.id.date, DateUtils.formatDateTime(mContext, dtTime, DateUtils.FORMAT_SHOW_YEAR |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_ABBREV_MONTH));

        // The snapshot is used only if the type is not 6, a file named after the record date
        // exists in the app's Pictures folder under ruilisport, and the route string is non-empty
        // and longer than 10 characters.
        if (item.type != 6 && new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + item.getDate() + ".png").exists()
                && !TextUtils.isEmpty(item.getLatLngs()) && item.getLatLngs().length() > 10) {
            //地图存在
            if (TextUtils.isEmpty(item.getScreenShortPath())) {
                // The derived path is filled in only when none is set, so a path already on the
                // record takes priority; the record object itself is changed.
                item.setScreenShortPath(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/ruilisport/" + item.getDate() + ".png");
            }
            // The snapshot frame is shown and the generate button is hidden.
            helper.setVisible(R.id.rlFrame, true);
            helper.setGone(R.id.generateMap, false);

            // The image is loaded from the record's screenshot path into the row's map view.
            BitmapUtil.loadBitmap(mContext, item.getScreenShortPath(), (ImageView) helper.getView(R.id.ivMap));
        } else if (item.type != 6 && !TextUtils.isEmpty(item.getLatLngs()) && item.getLatLngs().length() > 10) {
            //无法查看地图

            helper.setGone(R.id.rlFrame, false);
            // The record has route data but no snapshot file, so the generate button is shown
            // instead of the frame.
            helper.setVisible(R.id.generateMap, true);
        } else {
            // Type 6, or no usable route data: both the frame and the button are hidden.
            helper.setGone(R.id.rlFrame, false);
            helper.setGone(R.id.generateMap, false);
        }

        // Listeners are set again on each bind so that each lambda captures this row's item, not
        // the record a recycled holder showed before.
        helper.setOnClickListener(R.id.generateMap, v -> onGenerateMapClick(item, v));
        helper.setOnClickListener(R.id.ivRefresh, v -> onRefreshClick(item, v));

        // Platform 0 gets one source icon; every other value gets the second icon.
        if (item.getPlatform() == 0) {
            helper.setBackgroundRes(R.id.ivPlatform, R.mipmap.shouhuantishi);
        } else {
            helper.setBackgroundRes(R.id.ivPlatform, R.mipmap.shoujitishi);
        }
    }

    /**
     * The record itself is the event, and both handlers post the same thing, so a subscriber
     * cannot tell from the event alone which button was tapped.
     */
    private static void onGenerateMapClick(ExerciseData data, View view) {
        EventBus.getDefault().post(data);
    }

    private static void onRefreshClick(ExerciseData data, View view) {
        EventBus.getDefault().post(data);
    }

}
