/*
 * Shows the rules text for one challenge kind. onCreate reads the "type" extra, defaulting to 1,
 * and fills txtNeiRong, txtFangshi and txtCanyuzhe with the string set for types 1 to 5. Any other
 * value leaves the layout's text. CreateChanngeDetailActivity sends its own type plus one here.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class GuizeActivity extends Activity {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtNeiRong)
    TextView txtNeiRong;
    @BindView(R.id.txtFangshi)
    TextView txtFangshi;
    @BindView(R.id.txtCanyuzhe)
    TextView txtCanyuzhe;


    /**
     * Applies a freshly defaulted Configuration on every call, so settings such as font scale are
     * reset to defaults rather than following the system settings.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);//设置状态栏透明
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);//状态栏颜色
        }
        setContentView(R.layout.acitivity_guize);
        // Must come after setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        int type = getIntent().getIntExtra("type", 1);
        // For example, the detail screen with challengeType 2 sends 3 here, which selects the
        // guize150ka strings.
        switch (type) {
            case 1:
                txtNeiRong.setText(R.string.guize10000buChallengeNeirong);
                txtFangshi.setText(R.string.guize10000buChallengeFangshi);
                txtCanyuzhe.setText(R.string.guize10000buChallengeCanyu);
                break;
            case 2:
                txtNeiRong.setText(R.string.guize7sleepChallengeNeirong);
                txtFangshi.setText(R.string.guize7sleepChallengeFangshi);
                txtCanyuzhe.setText(R.string.guize7sleepChallengeCanyu);
                break;
            case 3:
                txtNeiRong.setText(R.string.guize150kaChallengeNeirong);
                txtFangshi.setText(R.string.guize150kaChallengeFangshi);
                txtCanyuzhe.setText(R.string.guize150kaChallengeCanyu);
                break;
            case 4:
                txtNeiRong.setText(R.string.guize7tianChallengeNeirong);
                txtFangshi.setText(R.string.guize7tianChallengeFangshi);
                txtCanyuzhe.setText(R.string.guize7tianChallengeCanyu);
                break;
            case 5:
                txtNeiRong.setText(R.string.guize5tianChallengeNeirong);
                txtFangshi.setText(R.string.guize5tianChallengeFangshi);
                txtCanyuzhe.setText(R.string.guize5tianChallengeCanyu);
                break;
        }
    }

    /**
     * Attached to the toolbar's left icon in onCreate; it just closes the screen.
     */
    private void onBackClicked(View view) {
        finish();
    }


}
