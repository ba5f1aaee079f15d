/*
 * Shows a vertical list of six fixed exercise guide cards and a horizontal strip of the user's
 * recent fitness records, and opens a preview, per-record history or full-history screen on tap.
 * Building is gated by two flags: ready marks that bound views exist and visibleToUser mirrors the
 * pager visibility hint. setUserVisibleHint and onResume both build through tryLoadData,
 * whichever finds the view ready first. setupViews creates both adapters and then calls
 * loadHistory, which fills the history strip from the database and shows or hides its section.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.entity.SportGuideItem;
import com.brilaro.fit.ui.homepage.sport.fitness.FitnessHistoryActivity;
import com.brilaro.fit.ui.homepage.sport.fitness.FitnessPreviewActivity;
import com.brilaro.fit.ui.hwsport.activity.HwHistoryDataActivity;
import com.brilaro.fit.utils.AppArgs;

import java.util.ArrayList;
import java.util.List;

public class SportGuideFragment extends BaseFragment {

    /**
     * The three view fields are assigned by ButterKnife.bind in onCreateView and set back to null
     * by unbind in onDestroyView, so they are only usable while ready is true.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.historyRecycleView)
    RecyclerView historyRecycleView;
    @BindView(R.id.llLatest)
    LinearLayout llLatest;
    /**
     * Last value passed to setUserVisibleHint; hiding the fragment clears it but does not tear
     * anything down.
     */
    boolean visibleToUser;
    /**
     * True only between onCreateView and onDestroyView, so a build never touches unbound views.
     */
    boolean ready;
    /**
     * Read from the "args_page" argument in onCreate.
     */
    public int page;
    AppArgs appArgs;
    HistoryLatestBaseAdapter historyAdapter;
    BaseAdapter sportAdapter;
    Unbinder unbinder;
    /**
     * Starts empty so the history adapter always gets a list. loadHistory replaces it wholesale,
     * and onHistoryItemClick indexes into it, so it must stay the same list the history adapter
     * shows.
     */
    List<FitnessRecord> fitnessRecords = new ArrayList<>();

    /**
     * position is the adapter row, which matches the index into fitnessRecords because the adapter
     * was given that same list; the record's type and dates go to the history screen.
     */
    private void onHistoryItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intent intent = new Intent(getContext(), FitnessHistoryActivity.class);
        intent.putExtra("type", fitnessRecords.get(position).getType());
        intent.putExtra("time", fitnessRecords.get(position).getDates());
        startActivity(intent);
    }

    /**
     * The row position is sent as "type". This works only because buildGuideItems adds types 0 to
     * 5 in order, so row 3 carries type 3; reordering that list would open the wrong preview.
     */
    private void onGuideItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intent intent = new Intent(getContext(), FitnessPreviewActivity.class);
        intent.putExtra("type", position);
        startActivity(intent);
    }

    /**
     * Does nothing if the view is not yet created.
     */
    private void tryLoadData() {
        if (ready) {
            setupViews();
        }
    }

    /**
     * Each call makes fresh adapters and listeners, so a rebuild from onResume drops the old ones
     * and reloads history from the database.
     */
    void setupViews() {
        List<SportGuideItem> list = buildGuideItems();
        sportAdapter = new BaseAdapter(list);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.setAdapter(sportAdapter);

        historyAdapter = new HistoryLatestBaseAdapter(fitnessRecords);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycleView.setLayoutManager(mLayoutManager);
        historyRecycleView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            onHistoryItemClick(baseQuickAdapter, view, position);
        });
        sportAdapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            onGuideItemClick(baseQuickAdapter, view, position);
        });
        // Must come after historyAdapter is created, since loadHistory calls setNewData on it.
        loadHistory();
    }

    void loadHistory() {
        // Replaces the field with the records DbManager returns for MyApplication.userId with a
        // count of 20; the click handler then reads this new list.
        fitnessRecords = DbManager.getInstance().listRecentRecords(MyApplication.userId, 20);
        LogUtil.logHard("fitnessRecordList: " + new Gson().toJson(fitnessRecords));
        historyAdapter.setNewData(fitnessRecords);
        // The whole latest section is hidden on both a null and an empty result, so no empty strip
        // shows.
        if (fitnessRecords == null || fitnessRecords.size() == 0) {
            llLatest.setVisibility(View.GONE);
        } else {
            llLatest.setVisibility(View.VISIBLE);
        }
    }

    public static SportGuideFragment newInstance(int page) {
        SportGuideFragment fragment = new SportGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; if the bundle lacks "args_page", getInt returns 0.
        page = getArguments().getInt("args_page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hwsportguide, container, false);
        unbinder = ButterKnife.bind(this, view);
        appArgs = AppArgs.getInstance(getContext());
        // Set only after binding finishes, so tryLoadData cannot reach null views.
        ready = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // ready drops so no build touches the unbound views until the view is created again.
        ready = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both must hold: resuming a visible fragment builds or refreshes it, while a first resume
        // before any visibility hint does nothing.
        if (ready && visibleToUser) {
            tryLoadData();
        }
    }

    @OnClick(R.id.allHistory)
    public void onViewClicked() {
        Intent intent1 = new Intent(getContext(), HwHistoryDataActivity.class);
        // Opens the history screen with a fixed sportType value.
        intent1.putExtra("sportType", 1000);
        startActivity(intent1);
    }

    /**
     * Binds each guide card by item.type: types 0 to 5 set the same title into both header views,
     * plus a description and an image. Any other type sets nothing.
     */
    class BaseAdapter extends BaseQuickAdapter<SportGuideItem, BaseViewHolder> {

        public BaseAdapter(@Nullable List<SportGuideItem> data) {
            super(R.layout.item_hwsportguide, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SportGuideItem item) {
            switch (item.type) {
                case 0:
                    helper.setText(R.id.txtHead, R.string.dodownup);
                    helper.setText(R.id.txtHead2, R.string.dodownup);
                    helper.setText(R.id.txtContent, R.string.maindownupExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.man_doing_push_ups);
                    break;
                case 1:
                    helper.setText(R.id.txtHead, R.string.skybike);
                    helper.setText(R.id.txtHead2, R.string.skybike);
                    helper.setText(R.id.txtContent, R.string.mainSkyBikeExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.active_adult_athlete_body_416778);
                    break;
                case 2:
                    helper.setText(R.id.txtHead, R.string.weightSquat);
                    helper.setText(R.id.txtHead2, R.string.weightSquat);
                    helper.setText(R.id.txtContent, R.string.mainWholeBodyExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.woman_in_leggings_doing);
                    break;
                case 3:
                    helper.setText(R.id.txtHead, R.string.russianTwist);
                    helper.setText(R.id.txtHead2, R.string.russianTwist);
                    helper.setText(R.id.txtContent, R.string.mainWholeBodyExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.guide_russiantwist);
                    break;
                case 4:
                    helper.setText(R.id.txtHead, R.string.overMountain);
                    helper.setText(R.id.txtHead2, R.string.overMountain);
                    helper.setText(R.id.txtContent, R.string.mainWholeBodyExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.guide_overmountain);
                    break;
                case 5:
                    helper.setText(R.id.txtHead, R.string.highLegup);
                    helper.setText(R.id.txtHead2, R.string.highLegup);
                    helper.setText(R.id.txtContent, R.string.mainWholeBodyExcise);
                    helper.setImageResource(R.id.ivType, R.mipmap.guide_highlegup);
                    break;
            }
        }
    }

    /**
     * Binds each recent record by getType() with the same 0 to 5 mapping as the guide cards, but
     * only a title and a separate image set; other types set nothing.
     */
    class HistoryLatestBaseAdapter extends BaseQuickAdapter<FitnessRecord, BaseViewHolder> {

        public HistoryLatestBaseAdapter(@Nullable List<FitnessRecord> data) {
            super(R.layout.item_hwsportlatestguide, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FitnessRecord item) {
            switch (item.getType()) {
                case 0:
                    helper.setText(R.id.txtHead, R.string.dodownup);
                    helper.setImageResource(R.id.ivType, R.mipmap.man_doing_push_ups_41624);
                    break;
                case 1:
                    helper.setText(R.id.txtHead, R.string.skybike);
                    helper.setImageResource(R.id.ivType, R.mipmap.his_skybike);
                    break;
                case 2:
                    helper.setText(R.id.txtHead, R.string.weightSquat);
                    helper.setImageResource(R.id.ivType, R.mipmap.his_weightsquat);
                    break;
                case 3:
                    helper.setText(R.id.txtHead, R.string.russianTwist);
                    helper.setImageResource(R.id.ivType, R.mipmap.his_russiantwist);
                    break;
                case 4:
                    helper.setText(R.id.txtHead, R.string.overMountain);
                    helper.setImageResource(R.id.ivType, R.mipmap.his_overmountain);
                    break;
                case 5:
                    helper.setText(R.id.txtHead, R.string.highLegup);
                    helper.setImageResource(R.id.ivType, R.mipmap.his_highlegup);
                    break;
            }
        }
    }

    /**
     * The six items are added with types 0 to 5 in order, so list position equals type, which
     * onGuideItemClick relies on; the other constructor arguments are empty strings and zeros.
     */
    public List<SportGuideItem> buildGuideItems() {
        List<SportGuideItem> list = new ArrayList<>();
        list.add(new SportGuideItem(0, "", 0, ""));
        list.add(new SportGuideItem(1, "", 0, ""));
        list.add(new SportGuideItem(2, "", 0, ""));
        list.add(new SportGuideItem(3, "", 0, ""));
        list.add(new SportGuideItem(4, "", 0, ""));
        list.add(new SportGuideItem(5, "", 0, ""));
        return list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Only becoming visible triggers a build attempt; with ready false it waits, and the flag
        // stored above still lets a later onResume build once the view is ready.
        if (isVisibleToUser) {
            tryLoadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
