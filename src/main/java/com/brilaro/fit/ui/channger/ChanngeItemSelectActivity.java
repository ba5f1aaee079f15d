/*
 * Lists challenge kinds from ChanngerSelectAdapter in a ListView. Tapping a row opens
 * CreateChanngeDetailActivity with a "type" derived from the row position, using a shared-element
 * transition from the row's ivbg image named "share".
 */
package com.brilaro.fit.ui.channger;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.adapter.ChanngerSelectAdapter;
import com.brilaro.fit.utils.StatusBarUtil;

public class ChanngeItemSelectActivity extends BaseActivity {


    /**
     * Despite its name, this is a ListView bound by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.recycleView)
    ListView recycleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channge_item_select);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        recycleView.setAdapter(new ChanngerSelectAdapter(getApplicationContext()));
        recycleView.setOnItemClickListener(this::onItemClick);
    }


    private void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), CreateChanngeDetailActivity.class);
        // Position 2 is sent as type 4 and every other position passes through unchanged, so rows
        // 0, 1, 2 and 3 give types 0, 1, 4 and 3.
        if (position == 2) {
            intent.putExtra("type", 4);
        } else {
            intent.putExtra("type", position);
        }
        // view is the tapped row, so ivbg is looked up inside that row for the transition.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ChanngeItemSelectActivity.this,
                view.findViewById(R.id.ivbg),
                "share")
                .toBundle());
    }

}
