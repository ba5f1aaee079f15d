/*
 * Shows the detail of one body-composition metric picked by the integer "type" extra (1 to 6),
 * together with its value and a progress bar. Static maps keyed by type supply the title, unit,
 * description and icon, and refreshView applies them to the bound views. Type 5 switches to the
 * muscle status layout and background; every other type uses the common status layout.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.ProgressStraightLine;

import java.util.HashMap;
import java.util.Map;

public class EletricAnalyse extends BaseActivity {
    @BindView(R.id.ivType)
    ImageView ivType;
    @BindView(R.id.typeTip)
    TextView typeTip;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.progressStaightLine)
    ProgressStraightLine progressStaightLine;
    @BindView(R.id.ivProBg)
    ImageView ivProBg;
    @BindView(R.id.rlCommonStatus)
    RelativeLayout rlCommonStatus;
    @BindView(R.id.rlMuscleStatus)
    RelativeLayout rlMuscleStatus;

    /**
     * Filled once when the class loads, from the application context, so the text stays fixed for
     * the life of the process.
     */
    static Map<Integer, String> titles = new HashMap<>();
    static Map<Integer, String> units = new HashMap<>();
    static Map<Integer, String> descriptions = new HashMap<>();
    static Map<Integer, Integer> icons = new HashMap<>();
    static {
        titles.put(1, MyApplication.getAppContext().getString(R.string.visceralindex_));
        titles.put(2, MyApplication.getAppContext().getString(R.string.bodyWaterRate_));
        titles.put(3, MyApplication.getAppContext().getString(R.string.protein_));
        titles.put(4, MyApplication.getAppContext().getString(R.string.basicMetabolism_));
        titles.put(5, MyApplication.getAppContext().getString(R.string.muscleRate_));
        titles.put(6, MyApplication.getAppContext().getString(R.string.boneWeight_));

        descriptions.put(1, MyApplication.getAppContext().getString(R.string.nzjs));
        descriptions.put(2, MyApplication.getAppContext().getString(R.string.stsfjs));
        descriptions.put(3, MyApplication.getAppContext().getString(R.string.proteinjs));
        descriptions.put(4, MyApplication.getAppContext().getString(R.string.basicMetajs));
        descriptions.put(5, MyApplication.getAppContext().getString(R.string.musclejs));
        descriptions.put(6, MyApplication.getAppContext().getString(R.string.bonejs));


        // Type 1 has an empty unit, so its value is shown without a suffix.
        units.put(1, "");
        units.put(2, "%");
        units.put(3, "%");
        units.put(4, "CAL/D");
        units.put(5, "%");
        units.put(6, "KG");


        icons.put(1, R.mipmap.leicang);
        icons.put(2, R.mipmap.tishui);
        icons.put(3, R.mipmap.potein);
        icons.put(4, R.mipmap.daixie);
        icons.put(5, R.mipmap.jirlv);
        icons.put(6, R.mipmap.guge);
    }
    /**
     * The defaults apply until onCreate reads the intent extras.
     */
    int type = 1;
    String value = "";
    int progress = 0;

    /**
     * The type must be 1 to 6, because icons.get for any other key returns null and unboxing it
     * for setBackgroundResource throws.
     */
    private void refreshView() {
        ivType.setBackgroundResource(icons.get(type));
        typeTip.setText(titles.get(type));
        txtValue.setText(value+"");
        txtUnit.setText(units.get(type));
        txtContent.setText(descriptions.get(type));
        progressStaightLine.setProgress(progress);

        // Only type 5 uses the muscle status block; the two layouts are toggled so that exactly
        // one is visible.
        if (type == 5) {
            showMuscleStatus();
        } else {
            showCommonStatus();
        }
    }
    void showMuscleStatus(){
        rlCommonStatus.setVisibility(View.GONE);
        rlMuscleStatus.setVisibility(View.VISIBLE);
        ivProBg.setBackgroundResource(R.mipmap.muscle_bg);
    }
    void showCommonStatus(){
        rlCommonStatus.setVisibility(View.VISIBLE);
        rlMuscleStatus.setVisibility(View.GONE);
        ivProBg.setBackgroundResource(R.mipmap.bg_prog);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_eletricanalyse);
        ButterKnife.bind(this);

        // topTitleView is not declared here, so it comes from BaseActivity and must be available
        // once the content view is set.
        topTitleView.getTitleView().setTextColor(Color.WHITE);

        // A missing "type" gives 1 and a missing "progress" gives 0; refreshView must run after
        // ButterKnife.bind, since it uses the bound views.
        type = getIntent().getIntExtra("type", 1);
        value = getIntent().getStringExtra("value");
        progress = getIntent().getIntExtra("progress", 0);
        refreshView();


    }


}
