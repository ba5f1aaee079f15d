/*
 * Shows the user's challenge history in a RecyclerView and lets them mark entries and delete them
 * on the server. loadChallenges fetches the list from DataRepo off the main thread, and
 * setAdapterData switches between the empty, list and error views and builds a fresh adapter over
 * the returned list. Edit mode and each item's isCheck flag are shared by the row binder, the
 * select-all icon and the delete button. Delete gathers the checked ids into selectedIds, asks for
 * confirmation, and on a true result reloads the list, which resets edit mode and the select-all
 * state. All Rx subscriptions go into one CompositeDisposable that is cleared in onDestroy.
 */
package com.brilaro.fit.ui.channger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.mvvm.activity.ChanngeResultActivity;
import com.brilaro.fit.ui.homepage.step.view.HovBarProgressStraightLine;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChallengListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rlEmptyData)
    RelativeLayout rlEmptyData;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    @BindView(R.id.ivSelect)
    ImageView ivSelect;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.rlDel)
    RelativeLayout rlDel;
    /**
     * Holds both the list request and the delete request so onDestroy can drop them together.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Stays null until the first non-empty list arrives, and is replaced on every later non-empty
     * load.
     */
    BaseQuickAdapter adapter;
    /**
     * Tracks the select-all toggle; setAdapterData sets it back to false with each new list.
     */
    boolean allChecked;
    /**
     * Read once in onCreate; the row binder sets a fixed text size for de, ru, pt, es and fr.
     */
    String currentLanguage;
    /**
     * Read by the row binder to show or hide each row's select icon, and by onItemClick to choose
     * between toggling a row and opening its result screen.
     */
    boolean editMode = false;
    /**
     * Comma-terminated ids of checked rows, built by the delete click and read later by
     * performDelete; checked ids 3 and 8 give "3,8,".
     */
    String selectedIds;
    /**
     * One decimal place, used for sleep hours, so 6.46 renders as "6.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Replaced by the loaded list in setAdapterData, so select-all and delete act on the same
     * objects the adapter shows.
     */
    List<ChallengeListResponse> challengeList = new ArrayList<>();
    
    /**
     * Each call resets the shared Resources to a default Configuration before returning it, so
     * later lookups use those defaults instead of the current configuration.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // The solid status bar color is set only when the dark status bar theme cannot be applied.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_challengehistorylist);
        // Must follow setContentView so the views exist, and must come before the listeners below,
        // which use the bound fields.
        ButterKnife.bind(this);
        compositeDisposable = new CompositeDisposable();
        currentLanguage = Utils.getCurrentLanguage(getApplicationContext());
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        // The list, empty or error view is chosen only when this request completes.
        loadChallenges();

        loadErrorView.setOnReLoadView(v -> onRetryClicked(v));

        ivEdit.setOnClickListener(v -> enterEditMode(v));
        txtCancel.setOnClickListener(v -> exitEditMode(v));

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Retry fetches again only when a network is connected; otherwise the tap does nothing and the
     * error view stays.
     */
    private void onRetryClicked(View v) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadChallenges();
        }
    }

    /**
     * The adapter refresh makes each row rebind and show its select icon; the null check covers
     * screens where no non-empty list has loaded yet.
     */
    private void enterEditMode(View view) {
        editMode = true;
        rlDel.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Only hides the selection UI; each row's isCheck flag keeps its value until the next load or
     * select-all.
     */
    private void exitEditMode(View view) {
        editMode = false;
        rlDel.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onDeleteCancel(DialogInterface dialog, int which) {

    }

    /**
     * doOnSubscribe sits before the mainThread subscribeOn, so the progress dialog is shown on the
     * main thread while the request runs on an io thread. Results come back on the main thread,
     * and doFinally dismisses the dialog after success or failure.
     */
    public void loadChallenges() {
        compositeDisposable.add(DataRepo.getInstance(getApplicationContext())
                .getChallengeList(MyApplication.token, 2)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onLoadSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ChallengListActivity::hideProgress)
                .subscribe(data -> onDataLoaded(data), error -> onLoadFailed(error)));

    }

    private void onLoadSubscribe(Disposable disposable) throws Exception {
        CustomProgressDialog.show(ChallengListActivity.this, true);
    }

    /**
     * Static because it touches only CustomProgressDialog's static dismiss method.
     */
    private static void hideProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    private void onDataLoaded(List data) throws Exception {
        setAdapterData(data);
        CustomProgressDialog.dissmiss();
    }

    /**
     * Any load failure ends in the error view, from which retry goes through onRetryClicked.
     */
    private void onLoadFailed(Throwable error) throws Exception {
        CustomProgressDialog.dissmiss();
        showErrorState();
    }


    /**
     * The error view replaces both the list and the empty-data view.
     */
    private void showErrorState() {
        loadErrorView.setVisibility(View.VISIBLE);
        rlEmptyData.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
    }


    /**
     * ChallengListActivity_ViewBinding routes clicks on ivSelect and txtDel here.
     */
    @OnClick({R.id.ivSelect, R.id.txtDel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSelect:
                // Select-all sets every row's isCheck to the new toggle state. Even after rows
                // were changed one by one, each tap leaves every row with the same value.
                allChecked = !allChecked;
                if (allChecked) {
                    for (ChallengeListResponse challengeBean : challengeList) {
                        challengeBean.isCheck = true;
                    }
                    ivSelect.setImageResource(R.mipmap.xuanzhong);
                } else {
                    for (ChallengeListResponse challengeBean : challengeList) {
                        challengeBean.isCheck = false;
                    }
                    ivSelect.setImageResource(R.mipmap.weixuanzhong);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.txtDel:
                // Built fresh from the checked rows on each tap; with none checked a toast is
                // shown and no dialog opens.
                selectedIds = "";
                for (ChallengeListResponse challengeBean : challengeList) {
                    if (challengeBean.isCheck) {
                        selectedIds += (challengeBean.challengeId + ",");
                    }
                }
                if ("".equals(selectedIds)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.noSelectMsg));
                    return;
                }
                // Only the positive button sends the request; the negative button does nothing
                // beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.isDelete));
                builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> performDelete(dialog, which));
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onDeleteCancel(dialog, which));
                builder.create().show();
                break;
        }
    }

    /**
     * Sends selectedIds as gathered at the last delete tap. The dialog is shown on the main thread
     * as in loadChallenges; doFinally sits before observeOn, so it runs on the request's thread
     * rather than the main thread.
     */
    private void performDelete(DialogInterface dialog, int which) {
        compositeDisposable.add(DataRepo.getInstance(getApplicationContext()).deleteByIds(MyApplication.token, selectedIds)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onDeleteSubscribe(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgressFinally())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onDeleteResult(data), error -> onDeleteError(error)));
    }

    private void onDeleteSubscribe(Disposable disposable) throws Exception {
        CustomProgressDialog.show(ChallengListActivity.this);
    }

    private static void hideProgressFinally() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    /**
     * A true result reloads from the server, which also ends edit mode through setAdapterData;
     * false leaves the screen unchanged.
     */
    private void onDeleteResult(Boolean data) throws Exception {
        CustomProgressDialog.dissmiss();
        if (data) {
            loadChallenges();
        }
    }

    /**
     * Any failure only dismisses the dialog and shows a toast; the list and the selection stay as
     * they were.
     */
    private void onDeleteError(Throwable error) throws Exception {
        CustomProgressDialog.dissmiss();
        if ("201".equals(error.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
    }

    /**
     * Resets the select-all icon, the allChecked flag and edit mode for the new data.
     */
    public void setAdapterData(List<ChallengeListResponse> data) {
        // Hidden first so either branch below leaves only the list or the empty view showing.
        loadErrorView.setVisibility(View.GONE);
        ivSelect.setImageResource(R.mipmap.weixuanzhong);
        allChecked = false;
        rlDel.setVisibility(View.GONE);
        editMode = false;
        // Null or empty data shows the empty view and hides the edit controls; challengeList and
        // adapter keep their earlier values in this case.
        if (data == null || data.size() == 0) {
            rlEmptyData.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            txtCancel.setVisibility(View.GONE);
        } else {
            rlEmptyData.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
            txtCancel.setVisibility(View.GONE);
            this.challengeList = data;
            // Built over the same list object as challengeList, so isCheck changes made elsewhere
            // appear when rows rebind.
            adapter = new BaseQuickAdapter<ChallengeListResponse,BaseViewHolder>(R.layout.item_homechannger, data) {


                @Override
                protected void convert(BaseViewHolder helper, ChallengeListResponse item) {
                    helper.getView(R.id.txtStatus).setVisibility(View.VISIBLE);
                    helper.getView(R.id.txtProgressStatus).setVisibility(View.GONE);
                    // challengeSuccess 0 shows the failed text; any other value shows the success
                    // text.
                    if (item.challengeSuccess == 0) {
                        helper.setText(R.id.txtStatus, ChallengListActivity.this.getString(R.string.challengeFailed));
                    } else {
                        helper.setText(R.id.txtStatus, ChallengListActivity.this.getString(R.string.challengeSuccess));
                    }
                    // For these five languages, both texts get the fixed size dip2px(4.5).
                    if ("de".equals(currentLanguage) || "ru".equals(currentLanguage) || "pt".equals(currentLanguage) || "es".equals(currentLanguage) || "fr".equals(currentLanguage)) {
                        ((TextView) helper.getView(R.id.txtStatus)).setTextSize(DensityUtils.dip2px(getApplicationContext(), 4.5f));
                        ((TextView) helper.getView(R.id.txtDescripse)).setTextSize(DensityUtils.dip2px(getApplicationContext(), 4.5f));
                    }
                    // challenge types: 1 steps, 2 sleep, 3 calories, 4 seven-day steps, 5 five-day steps
                    switch (item.type) {
                        // Progress is total / 10000 * 100, truncated; 7350 steps gives
                        // (int)(735000 / 10000f) = 73.
                        case 1:
                            helper.getView(R.id.rlBg).setBackgroundResource(R.mipmap.home10000butiaozhan);
                            helper.setText(R.id.txtDescripse, R.string.tenthousands_challenge);
                            helper.setText(R.id.txtDetailDescripse, R.string.bushu10000_tiaozhansuccess);
                            helper.setText(R.id.txtProgress, item.total.intValue() + ChallengListActivity.this.getString(R.string.step));
                            helper.setText(R.id.txtGoal, "10000" + ChallengListActivity.this.getString(R.string.step));
                                ((HovBarProgressStraightLine) helper.getView(R.id.progressBar)).setProgress((int) (100 * item.total.intValue() / 10000f));
                            break;

                        // The label shows 150, but progress divides by 150000; a total of 90000
                        // gives (int)(9000000 / 150000F) = 60.
                        case 3:
                            helper.getView(R.id.rlBg).setBackgroundResource(R.mipmap.home150kaluli);
                            helper.setText(R.id.txtDescripse, R.string.calorie_150_challenge);
                            helper.setText(R.id.txtDetailDescripse, R.string.kaluli150_tiaozhansuccess);
                            helper.setText(R.id.txtProgress, item.total.intValue() + ChallengListActivity.this.getString(R.string.bigcal));
                            helper.setText(R.id.txtGoal, "150" + ChallengListActivity.this.getString(R.string.bigcal));
                                ((HovBarProgressStraightLine) helper.getView(R.id.progressBar)).setProgress((int) (100 * item.total.intValue() / 150000F));
                            break;

                        // Sleep hours keep their fraction: 5.6 shows "5.6", and progress is
                        // (int)(560 / 7F) = 80.
                        case 2:
                            helper.getView(R.id.rlBg).setBackgroundResource(R.mipmap.home7xiaoshuimian);
                            helper.setText(R.id.txtDescripse, R.string.eighthours_challenge);
                            helper.setText(R.id.txtDetailDescripse, R.string.sleep7hour_tiaozhansuccess);
                            helper.setText(R.id.txtProgress, decimalFormat.format(item.total.floatValue()) + ChallengListActivity.this.getString(R.string.hour));
                            helper.setText(R.id.txtGoal, "7" + ChallengListActivity.this.getString(R.string.hour));

                            ((HovBarProgressStraightLine) helper.getView(R.id.progressBar)).setProgress((int) (item.total.floatValue() * 100 / 7F));
                            break;

                        // Integer arithmetic here, so 12345 steps gives 1234500 / 25000 = 49,
                        // truncated like the float cases.
                        case 5:
                            helper.getView(R.id.rlBg).setBackgroundResource(R.mipmap.home150kaluli);
                            helper.setText(R.id.txtDescripse, R.string.fiveday_step_challenge);
                            helper.setText(R.id.txtDetailDescripse, R.string.fivebushu5_tiaozhansuccess);
                            helper.setText(R.id.txtProgress, item.total.intValue() + ChallengListActivity.this.getString(R.string.step));
                            helper.setText(R.id.txtGoal, "25000" + ChallengListActivity.this.getString(R.string.step));
                                ((HovBarProgressStraightLine) helper.getView(R.id.progressBar)).setProgress(item.total.intValue() * 100 / 25000);
                            break;
                        // 28000 steps gives (int)(2800000F / 35000F) = 80. A type with no case
                        // leaves these views as the recycled row had them.
                        case 4:
                            helper.getView(R.id.rlBg).setBackgroundResource(R.mipmap.home7tianbushu);
                            helper.setText(R.id.txtDescripse, R.string.sevenday_challenge);
                            helper.setText(R.id.txtDetailDescripse, R.string.sevenbushu7_tiaozhansuccess);
                            helper.setText(R.id.txtProgress, item.total.intValue() + ChallengListActivity.this.getString(R.string.step));
                            helper.setText(R.id.txtGoal, "35000" + ChallengListActivity.this.getString(R.string.step));
                            ((HovBarProgressStraightLine) helper.getView(R.id.progressBar)).setProgress((int) (item.total.intValue() * 100F / 35000F));
                            break;
                    }
                    // Set on every bind, which is why entering or leaving edit mode calls
                    // notifyDataSetChanged.
                    if (editMode) {
                        helper.getView(R.id.ivItemSelect).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.ivItemSelect).setVisibility(View.GONE);
                    }
                    if (item.isCheck) {
                        helper.setBackgroundRes(R.id.ivItemSelect, R.mipmap.xuanzhong);
                    } else {
                        helper.setBackgroundRes(R.id.ivItemSelect, R.mipmap.weixuanzhong);
                    }
                    // A failure in the time formatting is swallowed, and txtTime keeps whatever
                    // text the row held.
                    try {
                        helper.setText(R.id.txtTime, TimeUtil.formatServerTimeToMMddHS(item.startTime) + "-" + TimeUtil.formatServerTimeToMMddHS(item.endTime));
                    } catch (Exception e) {

                    }
                }
            };
            recycleView.setAdapter(adapter);
            recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // The listener captures this data list, the same one the adapter shows.
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(data, adapter, view, position));


        }

    }

    /**
     * In edit mode a tap toggles that row's isCheck. Otherwise it opens ChanngeResultActivity with
     * the row's type, challengeId and challengeSuccess as extras.
     */
    private void onItemClick(List data, BaseQuickAdapter adapter, View view, int position) {
        if (editMode) {
            ((ChallengeListResponse) data.get(position)).isCheck = !((ChallengeListResponse) data.get(position)).isCheck;
            this.adapter.notifyDataSetChanged();
            return;
        }

        Intent intent = new Intent(ChallengListActivity.this.getApplicationContext(), ChanngeResultActivity.class);
        intent.putExtra("type", ((ChallengeListResponse) data.get(position)).type);
        intent.putExtra("challengeId", ((ChallengeListResponse) data.get(position)).challengeId);
        intent.putExtra("success", ((ChallengeListResponse) data.get(position)).challengeSuccess);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog left open and disposes pending requests, so no callback reaches
        // this activity's views after it is destroyed.
        CustomProgressDialog.dissmiss();
        compositeDisposable.clear();
    }
}
