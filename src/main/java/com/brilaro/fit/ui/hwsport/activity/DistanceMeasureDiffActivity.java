/*
 * Shows a static screen built from the activity_measufediff layout. Its only behaviour is closing
 * itself when the toolbar's left icon is tapped.
 */
package com.brilaro.fit.ui.hwsport.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;

public class DistanceMeasureDiffActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measufediff);
        // Binding must follow setContentView so the toolbar can be found in the inflated layout.
        // Until then the toolbar field is null and the next line would throw.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(DistanceMeasureDiffActivity.this::onBackIconClick);
    }

    private void  onBackIconClick(View view){
        finish();
    }
}
