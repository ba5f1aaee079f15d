/*
 * Shows a full-width popup that summarises exercise statistics. The constructor binds the popup's
 * views, then statics() requests the data from DataRepo. On the main thread, populate() builds two
 * chart fragments for a ViewPager, one from the data sorted by duration and one sorted by
 * distance, and fills in the total duration and distance. A load error is only logged, so the
 * popup keeps its inflated content.
 */
package com.brilaro.fit.ui.widget.view;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.SportStatisicData;
import com.brilaro.fit.mvvm.fragment.ExerciseStatisicsFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExerciseStaticisPopupWindow extends PopupWindow {

    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.vDuration)
    View vDuration;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.vDistance)
    View vDistance;
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    @BindView(R.id.txtExpand)
    TextView txtExpand;
    private View contentView;
    /**
     * Shared with the FragmentsAdapter built in statics(); populate clears and refills it before
     * handing it to the adapter again.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<SportStatisicData> sportData = new ArrayList<>();
    FragmentActivity activity;
    public ExerciseStaticisPopupWindow(FragmentActivity context) {
       super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) activity.
                getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_excisestatisc, null);
        ButterKnife.bind(this, contentView);

        // 设置弹出窗体的View
        setContentView(contentView);

        // The data arrives through an observer on the main thread, so the popup can be shown
        // before populate has filled it.
        statics();

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Being focusable and outside-touchable lets a touch outside the popup dismiss it.
        this.setOutsideTouchable(true);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }


        ExerciseStatisicsFragment durationFragment;
        ExerciseStatisicsFragment distanceFragment;
    /**
     * Sort keys 0 and 1 select duration and distance order, matching the type passed to
     * newInstance. Totals and maxima come from the duration-sorted list, and the maximum distance
     * is truncated to int for the distance chart.
     */
    private void populate(FragmentsAdapter adapter,List<SportStatisicData> sportData) throws  Exception{
        this.sportData = sportData;
        List<SportStatisicData> durationSport=
                DataRepo.getInstance(MyApplication.getAppContext()).sortSportData(this.sportData,0);
        List<SportStatisicData> distanceSport=
                DataRepo.getInstance(MyApplication.getAppContext()).sortSportData(this.sportData,1);
        fragments.clear();
        int maxDuration = 0;
        float maxDistance = 0;
        int sumDuration = 0;
        float sumDistance = 0;

        for (SportStatisicData data : durationSport)
        {
            sumDistance += data.distance;
            sumDuration += data.duration;

            if (maxDistance < data.distance)
            {
                maxDistance = data.distance;
            }
            if (maxDuration < data.duration)
            {
                maxDuration = data.duration;
            }

        }
        durationFragment = ExerciseStatisicsFragment.newInstance(durationSport,0,maxDuration);
        distanceFragment = ExerciseStatisicsFragment.newInstance(distanceSport,1,(int)maxDistance);
        fragments.add(durationFragment);
        fragments.add(distanceFragment);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        // 每个条目50dp
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Each entry gets 50dp; for example, 4 entries give a 200dp pager height, converted to
        // pixels.
        param.height = DensityUtils.dip2px(activity,sportData.size()*50);
        viewPager.setLayoutParams(param);
        // English symbols keep '.' as the decimal separator in every locale. sumDistance is
        // divided by 1000 before formatting, so 12345 shows as 12.3.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
        // Duration is treated as seconds; 3725 s shows as "1:02", since minutes are
        // zero-padded.
        int hour = sumDuration/3600;
        int minute = sumDuration%3600/60;
        txtDuration.setText(hour+":"+TimeUtil.formatTwoString(minute));
        // In inch mode the divided value goes through Utils.km2yl before formatting.
        if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()){
            txtDistance.setText(""+df.format(Utils.km2yl(sumDistance/1000)));
        }else {
            txtDistance.setText(""+df.format(sumDistance/1000) );
        }

        // The expand label is shown only when more than three entries arrived.
        if (this.sportData == null||sportData.size()<=3){
            txtExpand.setVisibility(View.GONE);
        }else {
            txtExpand.setVisibility(View.VISIBLE);
        }



    }

    public void statics() {
        FragmentsAdapter adapter = new FragmentsAdapter(activity.getSupportFragmentManager(),fragments);
        // Requests statistics with argument 0 and observes on the main thread, because populate
        // updates views.
        DataRepo.getInstance(MyApplication.getAppContext()).
                getSportStatistics(0).observeOn(AndroidSchedulers.mainThread()).subscribe(
                sportData -> populate(adapter,sportData),
                error -> handleError(error));
    }



    /**
     * Errors are logged; the popup keeps its initial empty content.
     */
    private static void handleError(Throwable throwable ) throws Exception{
       Log.e("ExerciseStaticisPopupWindow", "Failed to load sport statistics", throwable);
    }



}
