/*
 * Lists the stored weight records of the scale user selected in AppArgs and opens
 * WeightModifyActivity for a tapped record. Records are loaded once in onCreate, up to 1000, and
 * the same list object is handed to the adapter. The activity is registered on EventBus from
 * onCreate to onDestroy. When EletricUserChanged arrives after a tap, the handler removes the
 * tapped index from records and calls notifyDataSetChanged.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.R;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * weight history
 */
public class WeightHistoryActivity extends FragmentActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    AppArgs appArgs;
    List<ScaleMeasureResult> records;
    WeightHistoryAdapter adapter;

    /**
     * Index of the last tapped row, or -1 before any tap; the event handler uses it to choose
     * which row to drop.
     */
    int selectedPosition=-1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(WeightHistoryActivity.this);
        setContentView(R.layout.activity_weight_history);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so EletricUserChanged posts reach this
        // screen for its whole life, including while another activity is on top.
        EventBus.getDefault().register(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        appArgs = AppArgs.getInstance(getApplicationContext());
        BodyFatUser bodyFatUser = SqlHelper.getInstance().getBodyFatUser(appArgs.getEletricSelectedUserId());
        // Fetches at most 1000 results for the user. The selected user must exist, because its ids
        // are read on this line.
        records = SqlHelper.getInstance().queryScaleResults(bodyFatUser.getRelationUserId(), bodyFatUser.bodyfatUserId, 1000);
        adapter = new WeightHistoryAdapter(records);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScaleMeasureResult result = records.get(position);
                Intent intent = new Intent(getApplicationContext(), WeightModifyActivity.class);
                // The whole result goes as a Serializable extra, so its transient fields such as
                // status and battery are not carried.
                intent.putExtra("scaleWeight",  result);
                startActivity(intent);
                selectedPosition = position;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEletricChanged(EletricUserChanged data) {
        // Any EletricUserChanged removes the last tapped row: e.g. tapping position 2 and then
        // receiving the event drops records[2]. selectedPosition keeps its value after the
        // removal.
        if(selectedPosition >=0 ){
            records.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    public class WeightHistoryAdapter extends BaseQuickAdapter<ScaleMeasureResult, BaseViewHolder> {


        public WeightHistoryAdapter(@Nullable List<ScaleMeasureResult> data) {
            super(R.layout.weight_history_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScaleMeasureResult item) {
            // Shows the stored date up to its last colon, dropping the seconds, e.g. "08:30:00"
            // ends as "08:30". A date with no colon would make substring throw.
            helper.setText(R.id.txtDate, item.getDate().substring(0, item.getDate().lastIndexOf(":")));
            // Stored weight is in kg; it is converted to the current unit, shown with one decimal,
            // and followed by the unit label.
            helper.setText(R.id.txtWeight, MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), item.getWeight()))
                    + HealthUtil.getUnitState(appArgs.getChengUnitType()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
