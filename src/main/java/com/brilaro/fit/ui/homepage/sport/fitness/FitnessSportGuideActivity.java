/*
 * Shows a guide screen for one of six exercises, chosen by the integer "type" extra on the
 * launching intent. onCreate inflates the layout, lets ButterKnife fill the annotated view fields,
 * wires the exit button, and then fills the title and text sections from string resources for that
 * type. getResources is overridden so every resource lookup made by the screen goes through a
 * reset configuration.
 */
package com.brilaro.fit.ui.homepage.sport.fitness;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

/**
 * 运动指导
 */
public class FitnessSportGuideActivity extends AppCompatActivity {
    /**
     * The annotated views are assigned by ButterKnife.bind in onCreate through the generated
     * binding class; they stay null until that call.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.txtAction)
    TextView txtAction;
    @BindView(R.id.txtActionContent)
    TextView txtActionContent;
    @BindView(R.id.txtBreathe)
    TextView txtBreathe;
    @BindView(R.id.txtBreatheContent)
    TextView txtBreatheContent;
    @BindView(R.id.txtActionFeeling)
    TextView txtActionFeeling;
    @BindView(R.id.txtMovefeelContent)
    TextView txtMovefeelContent;
    @BindView(R.id.txtCommonError)
    TextView txtCommonError;
    @BindView(R.id.txtCommonErrorContent)
    TextView txtCommonErrorContent;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    /**
     * Tapping this image closes the screen through onExitClick.
     */
    @BindView(R.id.ivExit)
    ImageView ivExit;

    /**
     * Builds a fresh default Configuration and applies it on every call, so per-device settings
     * such as the user's font scale are replaced by the defaults for text and resources loaded by
     * this activity.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the binder looks each view up by id in
        // the inflated content and fails if one is missing.
        setContentView(R.layout.activity_fitnesssportguide);
        ButterKnife.bind(this);
        // Registered after bind, since ivExit is null before it.
        ivExit.setOnClickListener(this::onExitClick);
        // A missing extra yields 0, which selects the first exercise.
        int type = getIntent().getIntExtra("type", 0);

        // A type outside 0 to 5 matches no case, so every view keeps the text given in the layout.
        switch (type) {
            // Only the title and main description are set here; the action, breathing, feeling and
            // error sections keep their layout text.
            case 0:
                tvTitle.setText(R.string.dodownup);
                txtContent.setText(getString(R.string.maindownupExcise));
                break;
            case 1:
                tvTitle.setText(getString(R.string.skybike));
                txtContent.setText(getString(R.string.mainSkyBikeExcise));
                txtActionContent.setText(getString(R.string.actionPointSkyContent));
                txtBreatheContent.setText(getString(R.string.breatheSkyContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelSkyContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorSkyContent));
                break;
            case 2:
                tvTitle.setText(getString(R.string.weightSquat));
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                txtActionContent.setText(getString(R.string.actionPointWeightContent));
                txtBreatheContent.setText(getString(R.string.breatheWeightContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelWeightContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorWeightContent));
                break;
            case 3:
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                tvTitle.setText(getString(R.string.russianTwist));
                txtActionContent.setText(getString(R.string.actionPointRussionContent));
                txtBreatheContent.setText(getString(R.string.breatheRussionContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelRussionContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorRussionContent));
                break;
            // This exercise has no breathing notes, so both the breathing heading and its body are
            // removed from the layout with GONE rather than left blank.
            case 4:
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                tvTitle.setText(getString(R.string.overMountain));

                txtBreathe.setVisibility(View.GONE);
                txtBreatheContent.setVisibility(View.GONE);

                txtActionContent.setText(getString(R.string.actionPointMountainContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelMountainContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorMountainContent));
                break;
            case 5:
                txtContent.setText(getString(R.string.mainWholeBodyExcise));
                tvTitle.setText(getString(R.string.highLegup));

                txtActionContent.setText(getString(R.string.actionPointHighContent));
                txtBreatheContent.setText(getString(R.string.breatheHighContent));
                txtMovefeelContent.setText(getString(R.string.movementfeelHighContent));
                txtCommonErrorContent.setText(getString(R.string.commonErrorHighContent));
                break;
        }

    }

    /**
     * Ends the activity and returns to whatever screen started it.
     */
    private void onExitClick(View view) {
        finish();
    }
}
