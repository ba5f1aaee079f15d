/*
 * Home page of a Bluetooth body-fat scale: it binds to EletricBluetoothLeService, turns the hex
 * readings the service delivers into weight and impedance, and fills a dial, three headline values
 * and an 18-row list of body-composition metrics for the selected scale user. Scan, connection and
 * data callbacks arrive on the service's side and reach the views through a Handler or an RxJava
 * hop to the main thread. Content loads once, and only after the view exists and the page is
 * visible. A reading that carries impedance runs the CSBiasAPI body-composition calculation and
 * can store the result locally and start an upload. A weight-only reading shows just the weight.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chipsea.bias.v235.CSBiasAPI;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IConnectionStateCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.BodyFatUnitChanged;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.service.EletricBluetoothLeService;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.RoateView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EletricFragment extends Fragment{



    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.eletric_cover)
    ImageView eletricCover;

    @BindView(R.id.ruleProgress)
    RoateView ruleProgress;

    @BindView(R.id.llBmi)
    LinearLayout llBmi;

    @BindView(R.id.llBmr)
    LinearLayout llBmr;

    @BindView(R.id.head)
    CircleImageView ivHead;

    @BindView(R.id.txtBodyValue)
    TextView txtBodyValue;

    @BindView(R.id.txtBFRValue)
    TextView txtBFRValue;

    @BindView(R.id.txtBMIValue)
    TextView txtBMIValue;

    @BindView(R.id.txtWeight)
    TextView txtWeight;

    @BindView(R.id.txtName)
    TextView txtName;
    Unbinder unbinder;

    @BindView(R.id.ivConnect)
    ImageView ivConnect;

    /**
     * Set in onCreateView and cleared in onDestroyView; with visibleToUser and dataLoaded it
     * decides when setupContent may run and when BLE work may touch views.
     */
    boolean viewCreated;
    AppArgs appArgs;
    /**
     * Scale user whose readings are shown. ensureUser reloads it by the selected id, and the data
     * callback writes each new weight and impedance into it.
     */
    BodyFatUser user;
    /**
     * Latest computed measurement, passed to detail pages. It is null before any full reading and
     * again after resetDisplay, so detail pages can receive a null extra.
     */
    ScaleMeasureResult measureResult;
    /**
     * Last CSBiasAPI response; fillMeasureResult copies its data only when its result code is 0.
     */
    CSBiasAPI.CSBiasV235Resp biasResp;

    /**
     * Non-null only while the service is bound. It is set in onServiceConnected and cleared on
     * disconnect or in onDestroyView.
     */
    EletricBluetoothLeService bleService;

    private List<EletricEntity> placeholderEntities = new ArrayList<>();


    final String tag = EletricFragment.class.getSimpleName();
    EletricAdatper adapter;

    List<EletricEntity> entities = new ArrayList<>();

    Random random = new Random();

    /**
     * Handler() with no Looper argument uses the Looper of the thread that builds the fragment.
     * The connection callback posts here so that the icon and toast change on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The message code is the connection state from the service: 20 marks the scale
            // connected and 19 disconnected. Any other code changes nothing, and bodyFatConnected
            // keeps its value.
            if (msg.what == 20) {
                System.out.println(" 体脂称连上了 ");
                Utils.showToast(HardSdk.getInstance().getContext(), getString(R.string.HaveConnBodyFatSaid));
                bodyFatConnected = true;
                ivConnect.setImageResource(R.mipmap.connected_icon);
            } else if (msg.what == 19) {
                bodyFatConnected = false;
                ivConnect.setImageResource(R.mipmap.notconnected_icon);
            }
        }
    };



    /**
     * After binding, the service gets the scan listener, starts scanning, and then gets the
     * connection and data callbacks. Readings therefore flow only while this connection is bound.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((EletricBluetoothLeService.LocalBinder) iBinder).getService();
            if (bleService != null) {
                bleService.setOnBleScanListener(scanListener);
                bleService.scan(true);
                bleService.setICallback(connectionCallback);
                bleService.setIDataCallback(dataCallback);
            }
            LogUtil.logDebugWithTag(tag, " onServiceConnected...");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
            LogUtil.logDebugWithTag(tag, " onServiceDisconnected...");
        }
    };




    EletricBluetoothLeService.OnBleScanListener scanListener = bundle -> onBleScan(bundle);





    private static void onBleScan(Bundle saveInstanceState) {



    }

    /**
     * Forwards the service's connection state to the handler. isConnected is ignored; only the
     * state code picks the branch in dispatchMessage.
     */
    IConnectionStateCallback connectionCallback = (isConnected, state) -> sendConnectionMessage(isConnected, state);

    /**
     * sendEmptyMessage puts the state in msg.what, so the handler's checks for 19 and 20 are
     * checks on this state value.
     */
    private void sendConnectionMessage(boolean isConnected, int state) {
        handler.sendEmptyMessage(state);
    }

    /**
     * 上次收到体重更新的时间戳 秒
     */
    long lastWeightTime = 0;
    /**
     * Becomes true on the first full reading and never goes back to false while the fragment
     * lives. It is passed as saveData, so every later refresh that reaches the save step stores
     * its result.
     */
    boolean weightReceived = false;

    /**
     * 无线体脂秤数据回调
     */
    IDataCallback dataCallback = new IDataCallback() {

        @Override
        public void onResult(Object resultString, boolean success, int type) {
            // Type 1 is a full frame carrying impedance and weight. Type 2, further down, carries
            // weight only.
            if (type == 1) {
                String dataString = (String) resultString;
                // Fields are fixed-position hex in the frame string: characters 18–21 hold
                // impedance and 22–25 hold weight, both in tenths, and 30–31 hold a unit code. For
                // example, "01F4" at 22 gives 500, which is 50.0.
                float zkValue = DigitalTrans.hexToInt(dataString.substring(18, 18 + 4)) / 10.0f;
                int weightInt = DigitalTrans.hexToInt(dataString.substring(22, 22 + 4));
                String unit = dataString.substring(30, 30 + 2);
                float weight = weightInt / 10.0f;
                // Each of the four known unit codes selects a different mode for
                // MCommonUtil.formatWeightKg. Any other code leaves the parsed weight unchanged.
                if ("14".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(1, weight);
                } else if ("04".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(0, weight);
                } else if ("1C".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(3, weight);
                } else if ("0C".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(2, weight);
                }

                LogUtil.logDebugWithTag(tag, "weight:" + weightInt + " 单位：" + appArgs.getChengUnitType());
                // The user row is saved on every frame, even one the throttle below drops, so the
                // stored weight and impedance always match the latest frame.
                user.setZkValue(zkValue);
                user.setWeight(weight);
                SqlHelper.getInstance().saveBodyFatUser(user);

                weightReceived = true;
                // 3 秒内的重复数据只更新时间戳，不刷新界面
                if (System.currentTimeMillis() / 1000L - lastWeightTime < 3L) {
                    lastWeightTime = System.currentTimeMillis() / 1000L;
                    return;
                }
                // The window slides, because even dropped frames move lastWeightTime. With frames
                // at 100 s, 102 s and 104 s, only the first redraws, since each gap is under 3 s.
                // A redraw needs a 3 s pause in the stream.
                lastWeightTime = System.currentTimeMillis() / 1000L;

                // Flowable.just(0).observeOn(mainThread) moves the UI refresh off the BLE callback
                // thread. The emitted 0 is ignored.
                Flowable.just(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> updateFromWeight(integer));
            } else if (type == 2) {
                // Weight-only frames use the same offsets and unit codes as type 1 but read no
                // impedance. They are also neither throttled nor saved to the user row.
                String dataString = (String) resultString;
                float weight = DigitalTrans.hexToInt(dataString.substring(22, 22 + 4)) / 10.0f;
                String unit = dataString.substring(30, 30 + 2);
                if ("14".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(1, weight);
                } else if ("04".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(0, weight);
                } else if ("1C".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(3, weight);
                } else if ("0C".equals(unit))
                {
                    weight = MCommonUtil.formatWeightKg(2, weight);
                }

                final float finalWeight = weight;
                // The weight is copied into a final local so that the main-thread lambda uses this
                // frame's value rather than a field that may change.
                Flowable.just(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> updateFromWeightOnly(finalWeight, integer));
            }
        }

        // Reads the weight and impedance just saved into user, so the refresh shows this frame.
        // saveData is weightReceived, which is true at this point.
        private void updateFromWeight(Integer integer) throws Exception {
            refreshMeasurement(EletricFragment.this, user.weight, user.getZkValue(), user, weightReceived);
        }

        // Passes impedance 0, so updateMeasurement shows the weight, resets the metric views and
        // returns before any calculation or save.
        private void updateFromWeightOnly(float weight, Integer integer) throws Exception {
            refreshMeasurement(EletricFragment.this, weight, 0, user, weightReceived);
        }

        @Override
        public void onSynchronizingResult(String s, boolean b, int i) {

        }
    };

    boolean bodyFatConnected = false;

    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));


    /**
     * If the logged-in account has no scale users yet, this builds a first user from the profile
     * preferences with bodyfatUserId 1 and stores it. In every case it then reloads user by the
     * selected scale-user id, which can leave user null when no row matches that id.
     */
    private void ensureUser() {
        List userlist = SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId);
        if (userlist.size() == 0) {
            // The stored sex string is compared with the default "男": a match gives 1, anything
            // else 0. Later code reads 1 when choosing the male head images.
            int sex = AppArgs.getInstance(getContext()).getString("sex", "男").equals("男") ? 1 : 0;
            String birth = appArgs.getString("birth", "1995-02-01");
            String[] birthParts = birth.split("-");
            // The birth date is expected as year-month-day separated by "-", and only the year is
            // kept. "1995-02-01" gives 1995, and a value without "-" would fail to parse as an
            // int.
            int birthYear = Integer.valueOf(birthParts[0]);
            int height;
            // Height type 0 means the stored height is in feet and is converted to centimetres
            // first. Either way the result must parse as an int.
            if (appArgs.getHeightType() == 0) {
                height = Integer.parseInt(Utils.feetToCm(appArgs.getHeight()));
            } else {
                height = Integer.parseInt(appArgs.getHeight());
            }

            int weightUnit = appArgs.getInt("weightType",
                    1);
            if (weightUnit == 0) {
                String weightStr = appArgs.getString("weight");
                Utils.poundToKg(weightStr);
            } else {
                String weightStr = appArgs.getString("weight", "60.0");
            }

            // Only height, id, owner, nickname, sex and birth are set, so the new user starts
            // without any weight or impedance. setupContent then shows the reset view for it.
            user = new BodyFatUser();
            user.height = height;
            user.bodyfatUserId = 1;
            user.setRelationUserId(MyApplication.userId);
            user.setNickName(appArgs.getString("nickname", "visitor"));
            user.setSex(sex);
            user.setBirthDay(birth);
            SqlHelper.getInstance().saveBodyFatUser(user);

            LogUtil.logDebugWithTag(tag, "插入后：" + new Gson().toJson(SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId)));
        }

        user = SqlHelper.getInstance().getBodyFatUser(appArgs.getEletricSelectedUserId());
    }


    /**
     * List row i opens detail page i + 2, because pages 0 and 1 belong to the BMI and BMR headers
     * in onViewClicked. Row 0 opens page 2.
     */
    private void openDetailPage(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getContext(),EletricDetailActivity.class);
        intent.putExtra("page",position + 2);
        intent.putExtra("bodyweight", measureResult);
        startActivity(intent);
    }

    /**
     * Opens the history screen for the current scale user. It needs user to be non-null when the
     * dial cover is tapped.
     */
    private void openHistory(View view) {
        Intent intent = new Intent(getContext(), BodyFatHistoryActivity.class);
        intent.putExtra("userId", user.getBodyfatUserId());
        startActivity(intent);
    }

    /**
     * Rebuilds the page for the selected user. It creates a fresh adapter over entities, redraws
     * the last stored weight without saving, and sets the head image and name. It runs from
     * initIfReady and again on EletricUserChanged.
     */
    private void setupContent() {
        ensureUser();
        adapter = new EletricAdatper(entities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> openDetailPage(adapter, view, i));

        // Uses the stored weight and impedance. A user with impedance 0 ends in resetDisplay, so
        // the list shows labels and icons only.
        if (user != null) {
            updateMeasurement(user.getWeight(), user.getZkValue(), user, false);
        }


        // Selected user id 1 gets the profile head image; any other user gets a fixed icon chosen
        // by sex.
        if (appArgs.getEletricSelectedUserId() == 1) {
            updateHeadImage();
        } else {
            if (1 == user.sex)
                ivHead.setImageResource(R.mipmap.membei_man_icon);
            else
                ivHead.setImageResource(R.mipmap.member_woman_icon);
        }

        txtName.setText(user.getNickName()+"");
    }

    /**
     * Shows the weight, then, when impedance is non-zero, runs the composition calculation. It
     * fills measureResult, sets the BMI, body-fat and score headers, rebuilds all 18 list rows,
     * and when saveData is true stores the result and starts an upload of pending data.
     */
    private void updateMeasurement(float weight, float zkValue, BodyFatUser user, boolean saveData) {
        float age;

        // The weight goes on the dial before the impedance check, so weight-only readings still
        // move the dial.
        updateWeightDisplay(weight);

// 重置显示
        if (zkValue == 0.0f) {
            resetDisplay(weight);
            return;
        }

        // 参与计算的
        float userHeight = user.height;
        int sex = user.sex;
        String birth = user.birthDay;
        String[] birthParts = birth.split("-");
        // Age is the current year minus the birth year, so the birthday's month and day are
        // ignored. Someone born late in the year counts one year older until then.
        int year = Integer.valueOf(birthParts[0]);
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        age = nowYear - year;

        int gender = sex;

        // The calculation takes integer tenths: 62.5 kg gives 625, and impedance 500.3 gives 5003.
        // Casting to int truncates any further digits.
        int weightTenths = (int) (weight * 10);
        int impedanceTenths = (int) (zkValue * 10);
        int heightCm = (int) userHeight;
        biasResp = CSBiasAPI.cs_bias_v235(0, gender, (int) age, heightCm, weightTenths, impedanceTenths, 2018);

        measureResult = new ScaleMeasureResult();
        // When the response result is not 0, fillMeasureResult copies nothing, and the rows below
        // use the default values of ScaleMeasureResult.
        fillMeasureResult(measureResult);

        measureResult.date = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
        measureResult.setBodyfatUserId(user.bodyfatUserId);

        measureResult.setSex(user.sex);
        measureResult.setHeight(user.height);
        // The stored weight is taken from user, not from the weight argument. On the data path the
        // two match because the callback saved the frame's weight into user first.
        measureResult.setWeight(user.getWeight());

        float eletricUserHeight = user.height;//厘米  身高

        int eletricUserSex = user.sex;
        int eletricUserAge = (int) age;


        measureResult.setSex(eletricUserSex);

        measureResult.setBmi(HealthUtil.getUserBmi(eletricUserHeight, measureResult.getWeight()));

        HealthUtil.getWaterState(getContext(), eletricUserSex, eletricUserAge, measureResult.getWater());

        String[] itemTxt = getResources().getStringArray(R.array.eletricType);
        // Both arrays are indexed by row number 0–17, so the label and icon for each row must sit
        // at the same position.
        final TypedArray ta = getResources().obtainTypedArray(R.array.eletricResouce);

        LogUtil.logDebugWithTag(tag, " weight: "+measureResult.getWeight());
        // BMI is computed from height in centimetres and the measured weight, then shown with one
        // decimal and no rounding.
        txtBMIValue.setText("" + MCommonUtil.keepOneDecimalStringNoRound(HealthUtil.getUserBmi(eletricUserHeight, measureResult.getWeight())));
        txtBFRValue.setText("" + MCommonUtil.keepOneDecimalStringNoRound(measureResult.getFat()) + "%");
        txtBodyValue.setText("" + measureResult.getScore());


        measureResult.relationUserId = appArgs.getUserid();
        String unitString = HealthUtil.getUnitState(appArgs.getChengUnitType());


        // A new list replaces entities each time, and adapter.setNewData below swaps the adapter
        // over to it.
        entities = new ArrayList<>();
        entities.add(new EletricEntity(0, itemTxt[0], MCommonUtil.keepOneDecimalStringNoRound(measureResult.getWater())+"%", HealthUtil.getWaterState(getContext(), eletricUserSex, eletricUserAge, measureResult.getWater()), ta.getResourceId(0, 0), HealthUtil.getWaterStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getWater())));

        entities.add(new EletricEntity(1, itemTxt[1], MCommonUtil.keepOneDecimalStringNoRound(HealthUtil.getuMuscleLvWeight(measureResult.getMuscle(), measureResult.getWeight()))+"%", HealthUtil.getMuscleState(getContext(), eletricUserSex, eletricUserAge, measureResult.getMuscle()), ta.getResourceId(1, 0), HealthUtil.getMuscleStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getMuscle())));

        entities.add(new EletricEntity(2, itemTxt[2], MCommonUtil.keepOneDecimalStringNoRound(measureResult.getSubFat())+"%", HealthUtil.getSubFatState(getContext(), eletricUserSex, measureResult.getSubFat()), ta.getResourceId(2, 0), HealthUtil.getSubFatStateColor(getContext(), eletricUserSex, measureResult.getSubFat())));

        entities.add(new EletricEntity(3, itemTxt[3], "" + MCommonUtil.keepOneDecimalStringNoRound(measureResult.getVisFat()), HealthUtil.getVisFatState(getContext(), measureResult.getVisFat()), ta.getResourceId(3, 0), HealthUtil.getVisFatStateColor(getContext(), measureResult.getVisFat())));

        entities.add(new EletricEntity(4, itemTxt[4], measureResult.getBmr() + "Kcal", HealthUtil.getBmrState(getContext(), eletricUserSex, eletricUserAge, measureResult.getBmr()) + "", ta.getResourceId(4, 0), HealthUtil.getBmrStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getBmr())));

        entities.add(new EletricEntity(5, itemTxt[5], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), measureResult.getBone())) + unitString, HealthUtil.getBoneState(getContext(), eletricUserSex, measureResult.getWeight(), measureResult.getBone()), ta.getResourceId(5, 0), HealthUtil.getBoneStateColor(getContext(), eletricUserSex, measureResult.getWeight(), measureResult.getBone())));

        // Fat mass is weight times the fat percentage over 100. 60 kg at 25 % gives 15 kg before
        // conversion to the display unit.
        entities.add(new EletricEntity(6, itemTxt[6], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), measureResult.getWeight() * measureResult.getFat() / 100.0f)) + unitString, HealthUtil.getFatsState(getContext(), eletricUserSex, eletricUserAge, measureResult.getFat()), ta.getResourceId(6, 0), HealthUtil.getFatsStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getFat())));

        entities.add(new EletricEntity(7, itemTxt[7], measureResult.getBodyAge() + "", HealthUtil.getBodayAgeState(getContext(), measureResult.getBodyAge(), eletricUserAge), ta.getResourceId(7, 0), HealthUtil.getBodayAgeStateColor(getContext(), measureResult.getBodyAge(), eletricUserAge)));

        entities.add(new EletricEntity(8, itemTxt[8], MCommonUtil.keepOneDecimalStringNoRound(measureResult.getProtein())+"%", HealthUtil.getProteinState(getContext(), measureResult.getWeight(), measureResult.getProtein()), ta.getResourceId(8, 0), HealthUtil.getProteinStateColor(getContext(), measureResult.getWeight(), measureResult.getProtein())));

        // Lean mass is the remaining share: 60 kg at 25 % fat gives 45 kg. Its state is taken from
        // BMI, not from fat.
        entities.add(new EletricEntity(9, itemTxt[9], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), measureResult.getWeight() * (100.0f - measureResult.getFat()) / 100.0f)) + unitString, HealthUtil.getFatLossState(getContext(), 1, measureResult.getBmi()), ta.getResourceId(9, 0), HealthUtil.getFatLossStateColor(getContext(), 1, measureResult.getBmi())));


//       体内水分含量（kg） 体水分含量=体重*体内水分（%）转化当前单位
        entities.add(new EletricEntity(10, itemTxt[10], HealthUtil.getWaterWeight(Utils.formatWeight(appArgs.getChengUnitType(), measureResult.getWeight()), measureResult.getWater()) + unitString, HealthUtil.getWaterState(getContext(), eletricUserSex, eletricUserAge, measureResult.getWater()), ta.getResourceId(10, 0), HealthUtil.getWaterStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getWater())));


        entities.add(new EletricEntity(11, itemTxt[11], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(),measureResult.getMuscle())) + unitString, HealthUtil.getMuscleState(getContext(), eletricUserSex, eletricUserAge, measureResult.getMuscle()), ta.getResourceId(11, 0), HealthUtil.getMuscleStateColor(getContext(), eletricUserSex, eletricUserAge, measureResult.getMuscle())));

        float perWeight = HealthUtil.getPerWeight(eletricUserHeight, eletricUserSex, appArgs.getChengUnitType());

        float fatControl = MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), HealthUtil.getFatControl(measureResult.getWeight(), eletricUserSex, measureResult.getFat()));
        entities.add(new EletricEntity(12, itemTxt[12], fatControl + unitString, HealthUtil.getFatControlState(getContext(), fatControl), ta.getResourceId(12, 0), HealthUtil.getFatControlStateColor(getContext(), fatControl)));

        // Negative muscle-control values are shown as 0, but the state text and colour still get
        // the raw value.
        entities.add(new EletricEntity(13, itemTxt[13], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(),(measureResult.getMuscleControl() < 0 ? 0 : measureResult.getMuscleControl()))) + unitString, HealthUtil.getMuscleControlState(getContext(), measureResult.getMuscleControl()), ta.getResourceId(13, 0), HealthUtil.getMuscleControlStateColor(getContext(), measureResult.getMuscleControl())));

        entities.add(new EletricEntity(14, itemTxt[14], MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(),measureResult.getWeightControl())) + unitString, HealthUtil.getWeightControlState(getContext(), measureResult.getWeightControl()), ta.getResourceId(14, 0), HealthUtil.getWeightControlStateColor(getContext(), measureResult.getWeightControl())));

        // Rows 15–17 are built with an empty state and no colour. They are the rows the adapter
        // hides the state for.
        entities.add(new EletricEntity(15, itemTxt[15], "Level " + HealthUtil.getFatLevel(measureResult.getBmi()), "", ta.getResourceId(15, 0)));

        entities.add(new EletricEntity(16, itemTxt[16], MCommonUtil.keepOneDecimalStringNoRound(perWeight) + unitString, "", ta.getResourceId(16, 0)));

        entities.add(new EletricEntity(17, itemTxt[17], HealthUtil.getBodyTypeLevelSex(getContext(), eletricUserSex, eletricUserAge, measureResult.getFat()) + "", "", ta.getResourceId(17, 0)));

        // setNewData already refreshes the list; the adapter is set again on the RecyclerView
        // afterwards.
        adapter.setNewData(entities);
        recyclerView.setAdapter(adapter);

        // Saving happens only here and only after a full calculation; a reset or weight-only
        // reading never gets this far.
        if(saveData) {
            LogUtil.logDebugWithTag(tag, " 添加后数据："+new Gson().toJson(measureResult));

            SqlHelper.getInstance().saveScaleResult(measureResult);

            DataRepo.getInstance(getContext()).uploadPendingData(appArgs.getUserid());
        }
    }

    /**
     * Draws the weight on the dial and label in the chosen unit and picks the dial background.
     * Weights of 0 or less leave the dial and label as they were but still update the background.
     */
    private void updateWeightDisplay(float weight) {
        if (weight > 0) {
            if (3 == appArgs.getChengUnitType()) {
                // Unit type 3 shows stones and pounds. 70 kg is about 154.3 lb, which is 11 stone
                // (154 lb) plus about 0.3 lb, so the label reads roughly "11:0.3 st:lb" and the
                // dial gets 154.
                float weightLb = weight / 0.4535924f;
                ruleProgress.setRoate((int) weightLb);
                int st = (int) (weightLb / 14f);
                String lb = MCommonUtil.keepOneDecimalWithRound(weightLb-(st*14));
                String realString = st+":"+lb;
                txtWeight.setText(realString + " st:lb");

            } else {
                ruleProgress.setRoate((int) MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), weight));
                txtWeight.setText(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), weight) + HealthUtil.getUnitState(appArgs.getChengUnitType()));
            }
        }

        // Types 1 and 3 share the pound background, type 0 has its own, and type 2 depends on
        // whether the device language is Chinese.
        if (1 == appArgs.getChengUnitType()) {
            eletricCover.setBackgroundResource(R.mipmap.rulelb);
        } else if (appArgs.getChengUnitType() == 0) {
            eletricCover.setBackgroundResource(R.mipmap.rule);
        } else if (2 == appArgs.getChengUnitType()) {
            String language = getResources().getConfiguration().locale.getLanguage();
            if ("zh".equals(language)) {
                eletricCover.setBackgroundResource(R.mipmap.rulebgjinzh);
            } else {
                eletricCover.setBackgroundResource(R.mipmap.rulebgjin);
            }

        } else if (3 == appArgs.getChengUnitType()) {
            eletricCover.setBackgroundResource(R.mipmap.rulelb);
        }
    }

    /**
     * Copies the calculation's fields into the result, leaving it untouched when either object is
     * null or the response result is not 0. Water is used for both the water weight and the water
     * percentage.
     */
    private void fillMeasureResult(ScaleMeasureResult mrs) {
        if (mrs == null) {
            return;
        }
        if (biasResp == null) {
            return;
        }

        if (biasResp.result != 0) {
            return;
        }

        mrs.setExf(0);
        mrs.setInf(0);

        mrs.setWaterWeight((float) biasResp.data.BWP);

        mrs.setWater((float) biasResp.data.BWP);

        mrs.setMuscle((float) biasResp.data.SLM);
        mrs.setProtein((float) biasResp.data.PP);
        mrs.setFat((float) biasResp.data.BFP);
        mrs.setEdemaTest(0);

        mrs.setMuscleControl((float) biasResp.data.MC);
        mrs.setWeightControl((float) biasResp.data.WC);
        mrs.setBmr(biasResp.data.BMR);

        mrs.setBone((float) biasResp.data.BMC);
        mrs.setVisFat((float) biasResp.data.VFR);
        mrs.setBodyAge(biasResp.data.MA);
        // Subcutaneous fat is derived as 0.66 times the body-fat percentage: 25.0 gives 16.5.
        mrs.setSubFat((mrs.getFat() * 0.66f));
        mrs.setScore(biasResp.data.SBC);
    }

    private boolean dataLoaded;

    /**
     * The page loads only when the view exists and the page is visible, and only once until
     * onDestroyView clears dataLoaded. It is called from both onCreateView and setUserVisibleHint,
     * whichever comes second.
     */
    void initIfReady() {
        if (viewCreated && visibleToUser && !dataLoaded) {
            setupContent();
            dataLoaded = true;
        }
    }




    boolean visibleToUser;


    /**
     * Replaces the rows with label-and-icon placeholders, one per label in the array, and puts
     * "--" in the three headers. Because measureResult is cleared, detail pages opened afterwards
     * get no measurement.
     */
    public void resetDisplay(float weight) {
        String[] itemTxt = getResources().getStringArray(R.array.eletricType);
        final TypedArray ta = getResources().obtainTypedArray(R.array.eletricResouce);

        entities = new ArrayList<>();
        for (int i = 0; i < itemTxt.length; i++) {
            EletricEntity eletricEntity = new EletricEntity();
            eletricEntity.index = i;
            eletricEntity.iconRes = ta.getResourceId(i, 0);
            eletricEntity.label = itemTxt[i];
            entities.add(eletricEntity);
        }

        measureResult = null;
        adapter.setNewData(entities);

        // A non-zero weight keeps the dial and label that updateWeightDisplay just drew, so a
        // weight-only reading still shows its weight.
        if (weight == 0) {
            ruleProgress.setRoate(0);
            txtWeight.setText("--");
        }

        txtBMIValue.setText("--");
        txtBFRValue.setText("--");
        txtBodyValue.setText("--");

        if (1 == appArgs.getChengUnitType()) {
            eletricCover.setBackgroundResource(R.mipmap.rulelb);
        } else if (appArgs.getChengUnitType() == 0) {
            eletricCover.setBackgroundResource(R.mipmap.rule);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration here pairs with the unregister in onDestroyView. Views are bound
        // before viewCreated is set, because initIfReady may call setupContent immediately, which
        // needs both the views and appArgs.
        View view = inflater.inflate(R.layout.fragment_eletric, null);
        EventBus.getDefault().register(this);
        appArgs = AppArgs.getInstance(getContext());
        unbinder = ButterKnife.bind(this, view);
        viewCreated = true;
        initIfReady();

        LogUtil.logDebugWithTag(tag, "onCreateView");

        eletricCover.setOnClickListener(view1 -> openHistory(view1));


        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroyView() {
        // unbind releases the ButterKnife views. Clearing viewCreated and dataLoaded makes the
        // next onCreateView load the page again.
        super.onDestroyView();
        unbinder.unbind();
        viewCreated = false;
        dataLoaded = false;
        // Drops pending connection messages so that the handler does not set an icon on a view
        // that is no longer bound.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        LogUtil.logDebugWithTag(tag, "onDestroyView");
        try {
            if (bleService != null) {
                MyApplication.getAppContext().unbindService(serviceConnection);
                // Unbinding calls no onServiceDisconnected, so the reference is dropped here and
                // the page binds anew when it is shown again.
                bleService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEletricChanged(EletricUserChanged changed) {
        // Reloads only if the page has already loaded. Before that, initIfReady will read the
        // newly selected user anyway.
        if (dataLoaded && viewCreated) {
            setupContent();
        }
    }

    /**
     * The hosting pager calls this, possibly before the view exists, so the flag is stored and
     * initIfReady decides whether to load. BLE scanning starts or stops only once views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        initIfReady();

        if (viewCreated) {
            if (isVisibleToUser) {
                // While no scale is connected, showing the page resumes scanning on a bound
                // service or binds a new one. onServiceConnected then starts the scan.
                if (!bodyFatConnected) {
                    LogUtil.logDebugWithTag(tag, " isVisibleToUser: " + isVisibleToUser);
                    if (bleService != null) {
                        bleService.scan(true);
                    } else {
                        Intent bleIntent = new Intent(getContext(), EletricBluetoothLeService.class);
                        MyApplication.getAppContext().bindService(bleIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                }
                updateHeadImage();
            } else if (!isVisibleToUser) {
                // Hiding the page stops scanning but keeps the binding and any connection.
                if (bleService != null) {
                    bleService.scan(false);
                }
            }
        }
    }


    /**
     * Applies only to selected user id 1: it sets a default head by sex, then replaces it with the
     * stored profile image if there is one. A value starting with "http" is loaded from the
     * network, and any other value is decoded from the stored string.
     */
    void updateHeadImage() {
        if (user != null) {
            if (appArgs.getEletricSelectedUserId() == 1) {
                if (1 == user.sex)
                    ivHead.setImageResource(R.mipmap.head_male);
                else
                    ivHead.setImageResource(R.mipmap.head_female);
                String imgPath = AppArgs.getInstance(getContext()).getString("headimage");
                if (TextUtils.isEmpty(imgPath)) return;
                if (imgPath.startsWith("http")) {
                    BitmapUtil.loadBitmap(getContext(), imgPath, R.mipmap.head_female, R.mipmap.head_female, ivHead);
                } else {
                    Bitmap bitmap = Conversion.convertStringToBitmap(imgPath);
                    ivHead.setImageBitmap(bitmap);
                }
            }
        }
    }



    /**
     * Tells the scale the new unit, but only when the service is bound; otherwise the change is
     * not sent.
     */
    @Subscribe
    public void unitChanged(BodyFatUnitChanged unitChanged) {
        if (bleService != null)
            bleService.writeUnit();
    }

    @OnClick(R.id.iv_eletricuser_add)
    public void onViewClicked() {


        Intent intent = new Intent(getContext(), EletricMemberActivity.class);
        startActivity(intent);

    }

    /**
     * The headers open fixed detail pages 0 and 1, while list rows use pages from 2 upward.
     */
    @OnClick({R.id.llBmi, R.id.llBmr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llBmi: {
                    Intent intent = new Intent(getContext(), EletricDetailActivity.class);
                intent.putExtra("page",0);
                intent.putExtra("bodyweight", measureResult);
                startActivity(intent);
                    break;
            }
            case R.id.llBmr: {
                Intent intent = new Intent(getContext(), EletricDetailActivity.class);
                intent.putExtra("page",1);
                intent.putExtra("bodyweight", measureResult);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Static entry used by the data callback's main-thread lambdas to run updateMeasurement on a
     * given fragment.
     */
    static void refreshMeasurement(EletricFragment fragment, float weight, float zkValue, BodyFatUser user, boolean saveData) {
        fragment.updateMeasurement(weight, zkValue, user, saveData);
    }


    /**
     * Binds EletricEntity rows to item_homeeletric, using the icon, label, value, state text and
     * optional state colour.
     */
    class EletricAdatper extends BaseQuickAdapter<EletricEntity, BaseViewHolder> {


        public EletricAdatper(@Nullable List<EletricEntity> data) {
            super(R.layout.item_homeeletric, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EletricEntity item) {
            helper.setBackgroundRes(R.id.iv, item.iconRes);
            if (!TextUtils.isEmpty(item.label)) {
                helper.setText(R.id.txtLabel, item.label);
            }
            // A row without a value or state (after a reset) is cleared, so a recycled row shows
            // nothing of the measurement it showed before.
            helper.setText(R.id.txtValue, item.value);
            helper.setText(R.id.txtState, item.state);

            // setGone(id, true) makes the view visible, so the state shows for positions 0–14 and
            // is hidden for 15–17, whose state is always empty.
            helper.setGone(R.id.txtState, helper.getAdapterPosition() <= 14);
            // A colour of 0 is treated as "not set" and leaves the state text colour unchanged.
            if(item.stateColor !=0){
                helper.setTextColor(R.id.txtState, +item.stateColor);
            }

        }
    }

}
