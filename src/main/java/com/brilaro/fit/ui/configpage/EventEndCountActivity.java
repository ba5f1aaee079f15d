/*
 * Screen for choosing after how many occurrences something ends: never (0), 1, 2, 3, or any number
 * from 4 to 99 picked in EventCountDialog. It reads the preselected count from the "count" extra
 * of its starting intent and marks the matching row with a check image. On any choice it returns
 * the new count in the "count" extra with result code 1 and closes. Counts above 3 have no check
 * image; they appear as text in the txtCount row instead. The toolbar's left icon closes the
 * screen without setting a result.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class EventEndCountActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Check image for the count 0 row, bound from the ivSelect5 id.
     */
    @BindView(R.id.ivSelect5)
    ImageView ivSelectNerver;
    @BindView(R.id.txtOne)
    TextView txtOne;
    @BindView(R.id.ivSelectOne)
    ImageView ivSelectOne;
    @BindView(R.id.txtTwo)
    TextView txtTwo;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    @BindView(R.id.txtThree)
    TextView txtThree;
    @BindView(R.id.ivThree)
    ImageView ivThree;
    @BindView(R.id.txtCount)
    TextView txtCount;

     /**
      * Current choice, with 0 meaning never; read from the intent and replaced by each selection
      * before it is returned.
      */
     int count;

    /**
     * Marks the row for count. For example, count 2 shows ivTwo, while count 7 shows no check and
     * sets txtCount to the endAfterCount text with "7"; negative counts also fall into the text
     * branch.
     */
    private void showCurrentSelection() {
        hideAllSelections();
        if (count == 0) {
            ivSelectNerver.setVisibility(View.VISIBLE);
        } else if (count == 1) {
            ivSelectOne.setVisibility(View.VISIBLE);
        } else if (count == 2) {
            ivTwo.setVisibility(View.VISIBLE);
        } else if (count == 3) {
            ivThree.setVisibility(View.VISIBLE);
        } else {
            txtCount.setText(getString(R.string.endAfterCount, "" + count));
        }
    }

    /**
     * Hides every check image; the txtCount text is left as it is.
     */
    void hideAllSelections() {
        ivSelectNerver.setVisibility(View.GONE);
        ivSelectOne.setVisibility(View.GONE);
        ivTwo.setVisibility(View.GONE);
        ivThree.setVisibility(View.GONE);
        ivThree.setVisibility(View.GONE);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // When setStatusBarDarkTheme reports false, falls back to setting a fixed status bar
        // colour.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        setContentView(R.layout.acitivity_eventendcount);
        // Fills the @BindView fields and click handlers; must follow setContentView so the ids
        // exist, and must precede any use of those fields below.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        //初始化所有的项
        hideAllSelections();
        // Rows 1 to 3 get fixed labels built from the same endAfterCount text as the txtCount row.
        txtOne.setText(getString(R.string.endAfterCount, "1"));
        txtTwo.setText(getString(R.string.endAfterCount, "2"));
        txtThree.setText(getString(R.string.endAfterCount, "3"));


        //获取预选的项
        Intent intent = getIntent();
        // A missing extra yields 0, which selects the never row.
        count = intent.getIntExtra("count", 0);
        showCurrentSelection();
    }

    /**
     * Each fixed row sets count, returns it and finishes at once, so the check marking before
     * finish is only briefly visible.
     */
    @OnClick({R.id.rlNerver, R.id.rlOne, R.id.rlTwo, R.id.rlThree, R.id.rlCount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlNerver:
                hideAllSelections();
                ivSelectNerver.setVisibility(View.VISIBLE);
                count = 0;
                Intent intent = new Intent();
                intent.putExtra("count", count);
                // The caller reads result code 1 with the count extra; each branch builds a fresh
                // intent.
                setResult(1, intent);
                finish();
                break;
            case R.id.rlOne:
                hideAllSelections();
                ivSelectOne.setVisibility(View.VISIBLE);
                count = 1;
                intent = new Intent();
                intent.putExtra("count", count);
                setResult(1, intent);
                finish();
                break;
            case R.id.rlTwo:
                hideAllSelections();
                ivTwo.setVisibility(View.VISIBLE);
                count = 2;
                intent = new Intent();
                intent.putExtra("count", count);
                setResult(1, intent);
                finish();
                break;
            case R.id.rlThree:
                hideAllSelections();
                ivThree.setVisibility(View.VISIBLE);
                count = 3;
                intent = new Intent();
                intent.putExtra("count", count);
                setResult(1, intent);
                finish();
                break;
            case R.id.rlCount:
                // The dialog opens at the current count, which it clamps to 4..99, so from count 0
                // it starts at 4.
                EventCountDialog actionDialog = new EventCountDialog(this, count, new EventCountDialog.OnSelectItemValue() {
                    @Override
                    public void onValueSelected(String item, int count) {
                        txtCount.setText(getString(R.string.endAfterCount, item));
                        EventEndCountActivity.this.count = Integer.valueOf(item);
                        Intent intent = new Intent();
                        intent.putExtra("count", EventEndCountActivity.this.count);
                        setResult(1, intent);
                        finish();
                    }
                });
                actionDialog.show();
                break;
        }
    }


    /**
     * Finishes without setResult, so the caller receives the default canceled result with no data.
     */
    private void onBackClicked(View view) {
        finish();
    }
}
