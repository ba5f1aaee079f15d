package com.brilaro.fit.common;

import androidx.appcompat.app.AppCompatActivity;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;

/**
 * Common base of the app's activities. Screens whose layout has a title bar (id topTitle) find it
 * in topTitleView once the content view is set.
 */
public class BaseActivity extends AppCompatActivity {

    protected TopTitleLableView topTitleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        topTitleView = findViewById(R.id.topTitle);
    }
}
