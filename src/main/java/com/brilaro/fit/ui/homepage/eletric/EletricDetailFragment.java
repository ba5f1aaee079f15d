/*
 * Draws one metric page of a scale measurement: an icon, a title, a subtitle, a progress line over
 * a graded background, and either a row of grade labels or a single line with the value.
 * newInstance packs the page index, value and measurement into the arguments, and onCreate unpacks
 * them. onCreateView then picks all content by page from parallel twenty-entry arrays. The number
 * of labels in bodyTip[page] sets the layout: one label shows a formatted value line instead of
 * the grade row, and two to six labels show that many grade labels and choose the matching
 * background image.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.ui.widget.view.ProgressStraightLine;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;

public class EletricDetailFragment extends BaseFragment {

    private final String TAG = EletricDetailFragment.class.getSimpleName();
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.typeTip)
    TextView typeTip;
    @BindView(R.id.txtPlain)
    TextView txtPlain;
    @BindView(R.id.ivProBg)
    ImageView ivProBg;
    @BindView(R.id.progressStaightLine)
    ProgressStraightLine progressStaightLine;
    /**
     * txtOne to txtSix hold the grade labels from left to right; txtThr to txtSix start hidden and
     * are shown according to the level count.
     */
    @BindView(R.id.txtDi)
    TextView txtOne;
    @BindView(R.id.txtPianDi)
    TextView txtTwo;
    @BindView(R.id.txtNormal)
    TextView txtThr;
    @BindView(R.id.txtPianHigh)
    TextView txtFour;
    @BindView(R.id.txtHigh)
    TextView txtFive;
    @BindView(R.id.txtValueHigh)
    TextView txtSix;
    @BindView(R.id.llGradle)
    LinearLayout llGradle;
    /**
     * Used only on pages that have a single label, in place of the grade row.
     */
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.llValue)
    LinearLayout llValue;

    /**
     * Page index 0..19; it selects the entry in every per-page array below.
     */
    private int page = 0;
    /**
     * Sets the progress position and, on single-label pages, is the number shown.
     */
    private float value = 0;
    Unbinder unbinder;
    /**
     * Null for the placeholder pages the activity builds when it has no measurement.
     */
    ScaleMeasureResult measureResult;
    RecyclerView recyclerView;
    /**
     * True between onCreateView and onDestroyView.
     */
    boolean viewCreated;

    /**
     * Indexed by page, in the same order as the activity's fragment list.
     */
    int[] typeIcons = new int[]{R.mipmap.bmi_icon, R.mipmap.bodyfatrate_icon, R.mipmap.moisturerate_icon, R.mipmap.musclerate_icon,
            R.mipmap.subcutaneousfatrate_icon, R.mipmap.internalorgans_icon, R.mipmap.basalmetabolism_icon, R.mipmap.skeleton_icon,
            R.mipmap.fatweight_icon, R.mipmap.hage_icon, R.mipmap.protein_icon, R.mipmap.fatloss_icon,
            R.mipmap.moisturerate_icon2, R.mipmap.musclemass_icon2, R.mipmap.fatcontrol_icon2, R.mipmap.musclecontrol_icon2,
            R.mipmap.weightcontrol_icon2, R.mipmap.obesitylevel_icon2, R.mipmap.bodyweight_icon2, R.mipmap.bodytype_icon2
    };
    // indexed by the number of grade levels minus one
    int[] lineIcons = new int[]{R.mipmap.musclecontrol_line_icon, R.mipmap.musclecontrol_line_icon,
            R.mipmap.coordinate2_icon, R.mipmap.visceralindex_line_icon, R.mipmap.bodytype_line_icon, R.mipmap.coordinate_icon};

    /**
     * The arguments Bundle holds all the state, so a fragment recreated by the framework gets the
     * same page, value and measurement back. A null measurement is stored as null.
     */
    public static EletricDetailFragment newInstance(int page, float value, ScaleMeasureResult measureResult) {
        Bundle args = new Bundle();
        args.putInt("args_page", page);
        args.putFloat("args_value", value);
        args.putSerializable("args_body", measureResult);
        EletricDetailFragment fragment = new EletricDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for fragments made through newInstance; any other
        // construction fails here.
        page = getArguments().getInt("args_page");
        value = getArguments().getFloat("args_value");
        measureResult = (ScaleMeasureResult) getArguments().getSerializable("args_body");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eletricanalyse, container, false);
        // Binding has to happen before the bound views are used below, and unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recyclerView);
        viewCreated = true;

        // Subtitle per page, twenty entries in page order.
        String[] chengHeaderTip = new String[]{
                getString(R.string.cheng_subtitle_bmi),
                getString(R.string.cheng_subtitle_fat),
                getString(R.string.cheng_subtitle_water),
                getString(R.string.cheng_subtitle_muscle),
                getString(R.string.cheng_subtitle_subfat),
                getString(R.string.cheng_subtitle_neizang),
                getString(R.string.cheng_subtitle_bmr),
                getString(R.string.cheng_subtitle_bone),
                getString(R.string.cheng_subtitle_weight_fat),
                getString(R.string.cheng_subtitle_body_age),
                getString(R.string.cheng_subtitle_protein),
                getString(R.string.cheng_subtitle_outfat),
                getString(R.string.cheng_subtitle_hanshui),
                getString(R.string.cheng_subtitle_muscleLiang),
                getString(R.string.cheng_subtitle_fatcontrol),
                getString(R.string.cheng_subtitle_muscle_control),
                getString(R.string.cheng_subtitle_weight_control),
                getString(R.string.cheng_subtitle_feipang),
                getString(R.string.cheng_subtitle_perfectWeight),
                getString(R.string.cheng_subtitle_body_shape)
        };
        // Grade labels per page; each row's length is that page's number of levels. Page 0 has six
        // labels, and pages 6, 8, 9, 11, 17 and 18 have one, which switches them to the value
        // line.
        String[][] bodyTip = new String[][]{
                {getString(R.string.partial_thin), getString(R.string.standar), getString(R.string.partial_fat), getString(R.string.fat), getString(R.string.severe_obesity), getString(R.string.extremely_severe_obesity)}
                , {getString(R.string.low), getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high), getString(R.string.high), getString(R.string.very_high)},
                {getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high)},
                {getString(R.string.partial_low), getString(R.string.standar)},
                {getString(R.string.low), getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high), getString(R.string.high), getString(R.string.very_high)},
                {getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high), getString(R.string.high)},
                {getString(R.string.cheng_your_bmr)},
                {getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high)},
                {getString(R.string.cheng_your_fat)},
                {getString(R.string.cheng_your_bodyage)},
                {getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high)}
                , {getString(R.string.cheng_your_outfat)},
                {getString(R.string.partial_low), getString(R.string.standar), getString(R.string.partial_high)},
                {getString(R.string.partial_low), getString(R.string.standar)},
                {getString(R.string.cheng_need_decrease), getString(R.string.standar), getString(R.string.cheng_need_increase)},
                {getString(R.string.standar), getString(R.string.cheng_need_increase)},
                {getString(R.string.cheng_need_decrease), getString(R.string.standar), getString(R.string.cheng_need_increase)},
                {getString(R.string.cheng_your_feipang)},
                {getString(R.string.cheng_your_perfectWeight)},
                {getString(R.string.cheng_shape_thin), getString(R.string.cheng_shape_health), getString(R.string.cheng_shape_warn), getString(R.string.cheng_shape_light_fat), getString(R.string.cheng_shape_heavy_fat)}
        };
        // Title per page, twenty entries in page order.
        String[] typeTips = new String[]{getString(R.string.cheng_title_bmi),
                getString(R.string.cheng_tizhilv),
                getString(R.string.moisture),
                getString(R.string.muscle),
                getString(R.string.sub_fat),
                getString(R.string.visceral_fat),
                getString(R.string.metabolic_rate),
                getString(R.string.bone_mass),
                getString(R.string.fat_mass),
                getString(R.string.physical_age),
                getString(R.string.protein),
                getString(R.string.no_fat_weight),

                getString(R.string.haveWater),
                getString(R.string.muscleLiang),
                getString(R.string.fatControl),
                getString(R.string.muscleControl),
                getString(R.string.weightControl),
                getString(R.string.fatGrade),
                getString(R.string.perfectWeight),
                getString(R.string.tixing),
        };

        typeTip.setText(typeTips[page]);
        // Starts from the grade-row layout with only the first two labels showing; the branches
        // below reveal more labels or swap in the value line.
        llGradle.setVisibility(View.VISIBLE);
        // Ranges from 1 to 6 for the rows in bodyTip.
        int count = countLevels(bodyTip, page);
        txtThr.setVisibility(View.GONE);
        txtFour.setVisibility(View.GONE);
        txtFive.setVisibility(View.GONE);
        txtSix.setVisibility(View.GONE);
        ivType.setBackgroundResource(typeIcons[page]);
        txtPlain.setText(chengHeaderTip[page]);
        // The background is chosen by level count: three levels use index 2, and counts 1 and 2
        // share the same image.
        ivProBg.setBackgroundResource(lineIcons[count - 1]);
        // Progress is capped at 98 and otherwise truncated: 120 becomes 98 and 45.7 becomes 45.
        if (value >= 98) {
            progressStaightLine.setProgress(98);
        } else {
            progressStaightLine.setProgress((int) value);
        }
        LogUtil.logDebugWithTag(TAG, " proValue: " + value + " mpage:" + page);

        // An exact zero hides the line; this covers the placeholder pages and any metric that
        // works out to 0.
        if (value == 0F) {
            progressStaightLine.setVisibility(View.GONE);
        }
        if (count == 1) {
            llValue.setVisibility(View.VISIBLE);
            llGradle.setVisibility(View.GONE);
            // The default text appends the float as it is; the pages below replace it with their
            // own format.
            txtValue.setText(bodyTip[page][0] + " " + (value));

            if (page == 6) {
                // Whole kcal: 1500.6 shows as "1500" followed by the kcal string.
                txtValue.setText(bodyTip[page][0] + " " + (int) value + getString(R.string.kcal));
            } else if (page == 8) {
                // One decimal without rounding, followed by the unit name for the user's unit
                // type.
                txtValue.setText(bodyTip[page][0] + " " + (MCommonUtil.keepOneDecimalStringNoRound(value) + HealthUtil.getUnitState(AppArgs.getInstance(getContext()).getChengUnitType())));
            }  else if (page == 9) {
                // Shown as a whole number, so 31.8 becomes 31.
                txtValue.setText(bodyTip[page][0] + " " + (int) value);
            } else if (page == 11) {
                txtValue.setText(bodyTip[page][0] + " " + (MCommonUtil.keepOneDecimalStringNoRound(value) + HealthUtil.getUnitState(AppArgs.getInstance(getContext()).getChengUnitType())));
            } else if (page==17){
                // The value is turned into a level through getFatLevel before it is shown.
                txtValue.setText(bodyTip[page][0] + " Level " + (HealthUtil.getFatLevel(value)));
            }else if (page==18){
                txtValue.setText(bodyTip[page][0] +" " +(MCommonUtil.keepOneDecimalStringNoRound(value)+HealthUtil.getUnitState(AppArgs.getInstance(getContext()).getChengUnitType())));
            }

        } else if (count == 2) {
            // Two levels need only the two labels that are already visible.
            txtOne.setText(bodyTip[page][0]);
            txtTwo.setText(bodyTip[page][1]);
        } else if (count == 3) {
            // Three or more levels reveal each added label before filling it in.
            txtThr.setVisibility(View.VISIBLE);
            txtOne.setText(bodyTip[page][0]);
            txtTwo.setText(bodyTip[page][1]);
            txtThr.setText(bodyTip[page][2]);
        } else if (count == 4) {
            txtThr.setVisibility(View.VISIBLE);
            txtFour.setVisibility(View.VISIBLE);
            txtOne.setText(bodyTip[page][0]);
            txtTwo.setText(bodyTip[page][1]);
            txtThr.setText(bodyTip[page][2]);
            txtFour.setText(bodyTip[page][3]);
        } else if (count == 5) {
            txtThr.setVisibility(View.VISIBLE);
            txtFour.setVisibility(View.VISIBLE);
            txtFive.setVisibility(View.VISIBLE);
            txtOne.setText(bodyTip[page][0]);
            txtTwo.setText(bodyTip[page][1]);
            txtThr.setText(bodyTip[page][2]);
            txtFour.setText(bodyTip[page][3]);
            txtFive.setText(bodyTip[page][4]);
        } else if (count == 6) {
            txtThr.setVisibility(View.VISIBLE);
            txtFour.setVisibility(View.VISIBLE);
            txtFive.setVisibility(View.VISIBLE);
            txtSix.setVisibility(View.VISIBLE);
            txtOne.setText(bodyTip[page][0]);
            txtTwo.setText(bodyTip[page][1]);
            txtThr.setText(bodyTip[page][2]);
            txtFour.setText(bodyTip[page][3]);
            txtFive.setText(bodyTip[page][4]);
            txtSix.setText(bodyTip[page][5]);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clears the bound fields; unbind throws if called a second time, so it runs once for each
        // onCreateView.
        unbinder.unbind();
    }

    /**
     * The row length is the level count; a page outside 0..19 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int countLevels(String[][] bodyTip, int mPage) {
        return bodyTip[mPage].length;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
