/*
 * Shows a layout with a collapsing app bar and a head image that appears only while the bar is
 * fully collapsed. onCreate adds the translucent status bar flag and loads a font from assets into
 * MyApplication's shared typeface field. It then registers an AppBarStateChangeListener that
 * toggles the image.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.intf.AppBarStateChangeListener;
import com.brilaro.fit.ui.widget.view.CircleImageView;

public class TestCoordinatorLayoutActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_minepagetest);
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        // OR-ing keeps every flag already set on the window and only adds FLAG_TRANSLUCENT_STATUS.
        localLayoutParams.flags =
                (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

        MyApplication.sunTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/sun.otf");


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        CircleImageView headImage =  (CircleImageView) findViewById(R.id.ivTitleHead);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                // States other than EXPANDED and COLLAPSED leave the image as it was.
                if (state == State.EXPANDED) {
                    headImage.setVisibility(View.GONE);
                }else if (state == State.COLLAPSED) {
                    headImage.setVisibility(View.VISIBLE);

                }
            }
        });
    }
}
