/*
 * Shows the guide layout and binds its nine image views by id; the activity sets nothing on them,
 * so what they show comes from layout_guide.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.utils.DensityUtils;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.guide_iv1)
    ImageView guide_iv1;
    @BindView(R.id.guide_iv2)
    ImageView guide_iv2;
    @BindView(R.id.guide_iv3)
    ImageView guide_iv3;
    @BindView(R.id.guide_iv4)
    ImageView guide_iv4;
    @BindView(R.id.guide_vivo1)
    ImageView guide_vivo1;
    @BindView(R.id.guide_oppo1)
    ImageView guide_oppo1;
    @BindView(R.id.guide_oppo2)
    ImageView guide_oppo2;
    @BindView(R.id.guide_oppo3)
    ImageView guide_oppo3;
    @BindView(R.id.guide_oppo4)
    ImageView guide_oppo4;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call just set.
        ButterKnife.bind(this);
        DensityUtils.dip2px(355.0F);
        DensityUtils.dip2px(200.0F);
    }
}
