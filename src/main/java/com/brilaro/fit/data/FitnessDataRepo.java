/*
 * Builds the home-screen summary from the local database and stored settings, and syncs fitness
 * and menstrual-cycle data with the server. FitnessDataRepo is a process-wide singleton that keeps
 * the first Context it is given. observeHomeData assembles one HomeData per subscription, leaving
 * a section null when it has no data. startSync drives a chain through runSyncStage: each fetch's
 * callback calls runSyncStage again, so the shared syncStage counter picks the next step until an
 * EventBus SyncServerData event reports the outcome. The upload methods post token-bearing JSON
 * and record success locally.
 */
package com.brilaro.fit.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.manager.HeartRateStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.entity.MenstruationRespone;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.JqDataUtils;
import com.brilaro.fit.ui.mypage.test.Menstruation;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;

public class FitnessDataRepo {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    private String tag = "DataRepo";
    Context context;
    AppArgs appArgs;
    /**
     * Sync step shared by runSyncStage and the fetch callbacks: 0 fetches sport records, 1 fetches
     * menstruation data, 2 posts the finished event.
     */
    int syncStage;
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    static FitnessDataRepo instance;
    CompositeDisposable disposables;

    private FitnessDataRepo(Context context) {
        this.context = context;
        this.appArgs = AppArgs.getInstance(context);
        disposables = new CompositeDisposable();
    }

    /**
     * Only the first call builds the instance, so the Context passed on later calls is ignored.
     */
    public static FitnessDataRepo getInstance(Context context) {
        if (instance == null) {
            instance = new FitnessDataRepo(context);
        }
        return instance;
    }

    /**
     * Work runs when the Observable is subscribed, not when this method is called, and each
     * subscriber gets its own freshly built HomeData through one onNext.
     */
    public io.reactivex.Observable<HomeData> observeHomeData(final Context context, final String relationId, final String mCurrentDate) {

        return io.reactivex.Observable.create(emitter -> {

            LogUtil.logDebugWithTag(tag, " 开始时间：" + System.currentTimeMillis());
            HomeData data = new HomeData();
            // Steps always come from today's date, not mCurrentDate; the goals for calories and
            // distance come from settings, not the step row.
            StepInfos info = SqlHelper.getInstance().getStepInfo(relationId, TimeUtil.getCurrentDate());

            data.stepData = new HomeData.StepData();
            data.stepData.date = TimeUtil.getCurrentDate();
            data.stepData.step = info.step;
            data.stepData.stepGoal = info.targetStep;
            data.stepData.caloreis = info.calories;
            data.stepData.caloriesGoal = AppArgs.getInstance(context).getCaloriesGoal();
            data.stepData.distace = info.distance;
            data.stepData.distanceGoal = AppArgs.getInstance(context).getDistanceGoal();

            SleepModel sleep = SqlHelper.getInstance().getLatestSleep(relationId);
            // The sleep card is filled only when the latest sleep has a positive total; dataList
            // order is deep, light, then sober time.
            if (sleep.totalTime > 0) {
                HomeData.SleepData sleepData = new HomeData.SleepData();
                sleepData.date = sleep.date;
                List<Integer> dataList = new ArrayList<>();
                dataList.add(sleep.deepTime);
                dataList.add(sleep.lightTime);
                dataList.add(sleep.soberTime);
                sleepData.dataList = dataList;
                sleepData.total = sleep.totalTime;
                data.sleepData = sleepData;
            }

            // Heart rate, blood pressure, oxygen lists and exercise are queried by
            // MyApplication.userId, while steps, sleep, hourly oxygen and temperature use
            // relationId. Each vital takes the date of its last stored record, falling back to
            // mCurrentDate when none exists.
            String lastHeartRateDate = SqlHelper.getInstance().queryLastHeartRateDate(MyApplication.userId);
            if (TextUtils.isEmpty(lastHeartRateDate)) {
                lastHeartRateDate = mCurrentDate;
            }
            List<HeartRateModel> heartList = SqlHelper.getInstance().getHeartRates(MyApplication.userId, lastHeartRateDate);
            if (heartList.size() > 0) {
                HeartRateStatisticManage heartRateStatisticManage = (HeartRateStatisticManage.getInstance(MyApplication.getAppContext()));
                // calcCenterHeartRate is called before the two getters read the day's keys and
                // values from the same shared manager instance.
                heartRateStatisticManage.calcCenterHeartRate(heartList);
                List<Integer> dataIndex = heartRateStatisticManage.getOneDayHeartRateKeyDetails();
                List<Integer> valueList = heartRateStatisticManage.getOneDayHeartRateValueDetails();
                // The last entry of the list gives the current rate shown on the card.
                HeartRateModel lastHeart = heartList.get(heartList.size() - 1);
                int currentHeart = lastHeart.currentRate;
                data.heartData = new HomeData.HeartData();
                // Keeps the text before the first space, the date part of a "date time" string; a
                // timestamp with no space makes indexOf return -1, and substring then throws.
                data.heartData.date = lastHeart.testMomentTime.substring(0, lastHeart.testMomentTime.indexOf(" "));
                data.heartData.heart = currentHeart;
                data.heartData.dataIndex = dataIndex;
                data.heartData.dataList = valueList;
            }

            String lastBloodPressureTimeDate = SqlHelper.getInstance().getLatestBloodDate(MyApplication.userId);
            if (TextUtils.isEmpty(lastBloodPressureTimeDate)) {
                lastBloodPressureTimeDate = mCurrentDate;
            }
            List<BloodPressure> bloodList = SqlHelper.getInstance().getBloodPressures(MyApplication.userId, lastBloodPressureTimeDate);
            if (bloodList.size() > 0) {
                BloodPressure bp = bloodList.get(bloodList.size() - 1);
                // A reading is shown only when its diastolic value is positive; otherwise bpData
                // stays null.
                if (bp.diastolicPressure > 0) {
                    data.bpData = new HomeData.BpData();
                    data.bpData.date = bp.testMomentTime.substring(0, bp.testMomentTime.indexOf(" "));
                    data.bpData.dbp = bp.diastolicPressure;
                    data.bpData.sbp = bp.systolicPressure;
                }
            }

            String lastBloodOxygenTimeDate = SqlHelper.getInstance().queryLastOxygenDate(MyApplication.userId);
            if (TextUtils.isEmpty(lastBloodOxygenTimeDate)) {
                lastBloodOxygenTimeDate = mCurrentDate;
            }
            List<BloodOxygen> oxygenList = SqlHelper.getInstance().getBloodOxygens(MyApplication.userId, lastBloodOxygenTimeDate);

            if (oxygenList.size() > 0) {
                BloodOxygen oxygen = oxygenList.get(oxygenList.size() - 1);
                if (oxygen.oxygen > 0) {
                    List<Integer> dataIndex = new ArrayList<>();
                    List<Integer> dataList = new ArrayList<>();
                    // Builds hourly points for the day of the last record: hours 0 to 23 are each
                    // looked up, and only hours with a positive value are kept. For example,
                    // readings at hours 3 and 9 give dataIndex [3, 9] with the two values in
                    // dataList.
                    for (int i = 0; i < 24; i++) {
                        String timeStamp = lastBloodOxygenTimeDate + " " + com.brilaro.fit.ProductList.utils.TimeUtil.padEven("" + i);
                        // The hour key is the record date, a space, and the hour text from
                        // padEven.
                        HealthBloodOxygen healthBloodOxygen = SqlHelper.getInstance().queryDailyBloodOxygen(relationId, timeStamp);
                        if (healthBloodOxygen.oxygen > 0) {
                            dataIndex.add(i);
                            dataList.add(healthBloodOxygen.oxygen);
                        }
                    }

                    data.oxygenData = new HomeData.OxygenData();
                    data.oxygenData.date = oxygen.testMomentTime.substring(0, oxygen.testMomentTime.indexOf(" "));
                    data.oxygenData.oxygen = oxygen.oxygen;
                    if (dataList.size() > 0) {
                        // When any hourly point exists, the displayed value is the latest hour's
                        // value rather than the record's own value.
                        data.oxygenData.oxygen = dataList.get(dataList.size() - 1);
                    }
                    data.oxygenData.dataIndex = dataIndex;
                    data.oxygenData.dataList = dataList;
                }
            }

            ExerciseData exerciseData = SqlHelper.getInstance().queryLatestExercise(MyApplication.userId);
            if (exerciseData != null) {
                data.sportData = new HomeData.SportData();
                data.sportData.detailTime = exerciseData.date;
                data.sportData.date = exerciseData.date.substring(0, exerciseData.date.indexOf(" "));
                data.sportData.duration = exerciseData.duration;
                data.sportData.distance = exerciseData.distance;
                data.sportData.exciseType = exerciseData.type;
                data.sportData.calories = exerciseData.calories;
            }

            List<TempModel> tempModelList = SqlHelper.getInstance().getLatestTemps(relationId);

            if (tempModelList.size() > 0) {

                // The last temperature in the list is the one shown.
                TempModel model = tempModelList.get(tempModelList.size() - 1);
                data.temperature = new HomeData.Temperature();
                data.temperature.date = model.getTestMomentTime().substring(0, model.getTestMomentTime().indexOf(" "));
                data.temperature.tiwen = model.getTemps();

            }

            String startGimeDate = appArgs.getJingqiStartDay();

            // The cycle card needs a stored start day and a duration and gap that are not -1, the
            // value the checks here treat as unset.
            if (!TextUtils.isEmpty(startGimeDate) && appArgs.getJingqiDuration() != -1 && appArgs.getJingqiGap() != -1) {
                data.menstrualCycle = new HomeData.MenstrualCycle();
                data.menstrualCycle.date = TimeUtil.getCurrentDate();

                data.menstrualCycle.stateChartList = JqDataUtils.buildWeekChart(
                        appArgs.getJingqiStartDay(), appArgs.getJingqiGap(), appArgs.getJingqiDuration());


                // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
                // stateChartList must hold at least seven entries for the get to succeed.
                int _today = Calendar.getInstance(Locale.ENGLISH).get(Calendar.DAY_OF_WEEK) - 1;
                // 今天生理周期状态
                data.menstrualCycle.todayState = data.menstrualCycle.stateChartList.get(_today).getState();
            }

            // When the user has no body-fat profiles, a default one is saved before the selected
            // profile is read below.
            List<BodyFatUser> userList = SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId);
            //添加默认用户
            if (userList.size() == 0) {
                //创建一条默认用户信息
                BodyFatUser pf = new BodyFatUser();
                // Height, weight, nickname, sex and birthday come from stored settings, with the
                // literal fallbacks given when a setting is missing.
                pf.height = Utils.getCmHeight(context);
                pf.weight = Utils.getKgWeight(context);
                // The default profile gets id 1.
                pf.bodyfatUserId = 1;
                pf.setRelationUserId(MyApplication.userId);
                pf.setNickName(appArgs.getString("nickname", "visitor"));
                // The stored sex string maps to 1 when it equals "男" and to 0 for anything else.
                int sex = AppArgs.getInstance(context).getString("sex", "男").equals("男") ? 1 : 0;
                String birthDay = appArgs.getString("birth", "1995-02-01");
                pf.setSex(sex);
                pf.setBirthDay(birthDay);
                SqlHelper.getInstance().saveBodyFatUser(pf);
            }


            // The profile comes from the selected id in settings, and its relation user id and
            // profile id select the scale results.
            BodyFatUser bodyFatUser = SqlHelper.getInstance().getBodyFatUser(appArgs.getEletricSelectedUserId());
            List<ScaleMeasureResult> weightList = SqlHelper.getInstance().queryScaleResults(bodyFatUser.getRelationUserId(), bodyFatUser.bodyfatUserId, 3);
            if (weightList.size() > 0) {
                data.weight = new HomeData.Weight();
                // The first result supplies the current weight and its date.
                data.weight.date = weightList.get(0).getDate().substring(0, weightList.get(0).getDate().indexOf(" "));
                data.weight.weight = weightList.get(0).getWeight();

                List<Float> weightChartList = new ArrayList<>();
                for (ScaleMeasureResult result : weightList) {
                    LogUtil.logDebugWithTag(tag, " " + result.toString());
                    // Inserting each value at index 0 reverses the query order, so results [a, b,
                    // c] give the chart [c, b, a].
                    weightChartList.add(0, result.getWeight());
                }
                data.weight.weightChartList = weightChartList;
            }
            LogUtil.logDebugWithTag(tag, " 结束时间：" + System.currentTimeMillis());
            emitter.onNext(data);
        });
    }

    /**
     * Resetting the stage makes every sync start again from sport records.
     */
    public void startSync(String relationId, String date, String userId) {
        syncStage = 0;
        runSyncStage(relationId, date, userId);
    }

    /**
     * Needs both a connection and a stored token; without a connection it only shows a toast,
     * posts no event, and the chain stops there.
     */
    public void fetchSportRecords(String relationId, String date, String userId, int index) {
        if (NetUtils.isConnected(context)
                && !TextUtils.isEmpty(appArgs.getToken())) {
            LogUtil.logDebugWithTag(tag, " 拉取运动指导数据详情。。。。。");
            // Errors go through RetryWithDelay before reaching onHandleError, and results are
            // delivered on the schedulers from ReactiveExecutor.
            HttpImpl.getInstance().getFitnessRecords(relationId).compose(ReactiveExecutor.applySchedulers())
                    .retryWhen(new RetryWithDelay(1, 2))
                    .subscribe(new BaseObserver<List<FitnessRecord>>(context) {
                        @Override
                        protected void onHandleSuccess(List<FitnessRecord> fitnessRecords) {

                            // Stored records for the user are replaced with the fetched list, and
                            // then the chain advances.
                            DbManager.getInstance().replaceRecords(MyApplication.userId, fitnessRecords);
                            runSyncStage(relationId, date, userId);
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            LogUtil.logDebugWithTag(tag, "拉取运动指导数据详情数据失败");
                            // A sport-record failure ends the chain with a failed event, so
                            // menstruation data is not fetched.
                            notifySyncFailed();
                        }
                    });
        } else {
            Utils.showToast(context, context.getString(R.string.no_net));
        }
    }

    /**
     * Same connection and token gate as fetchSportRecords, with a toast when offline.
     */
    public void fetchMenstruation(String relationId, String date, String userId) {
        if (NetUtils.isConnected(context)
                && !TextUtils.isEmpty(appArgs.getToken())) {
            LogUtil.logDebugWithTag(tag, " 拉取生理周期。。。。。");
            HttpImpl.getInstance().getMenstruation(relationId).compose(ReactiveExecutor.applySchedulers())
                    .retryWhen(new RetryWithDelay(1, 2))
                    .subscribe(new BaseObserver<MenstruationRespone>(context) {
                        @Override
                        protected void onHandleSuccess(MenstruationRespone respone) {
                            if (respone != null) {
                                // Cycle settings are overwritten only when the response carries a
                                // start date, so a response without one keeps the local values.
                                if (!TextUtils.isEmpty(respone.getDate())) {
                                    appArgs.setJingqiStartDay(respone.getDate());
                                    appArgs.setJingqiDuration(respone.getDuration());
                                    appArgs.setJingqiGap(respone.getGapLength());
                                }
                                List<Menstruation> menstruationList = new ArrayList<>();
                                if (respone.getList() != null) {
                                    for (MenstruationRespone.MenstruData data : respone.getList()) {
                                        Menstruation menstruation = new Menstruation();
                                        menstruation.account = data.account;
                                        menstruation.status = data.status;
                                        // Server flags are ints, and only 1 becomes true.
                                        menstruation.isStart = data.isStart == 1;
                                        menstruation.isEnd = data.isEnd == 1;
                                        menstruation.date = data.date;
                                        menstruationList.add(menstruation);
                                    }
                                    // Entries are saved only when the server sent a list.
                                    SqlHelper.getInstance().saveMenstruations(MyApplication.userId, menstruationList);
                                }
                                // Clears the pending-upload flag, since local data now matches the
                                // server.
                                appArgs.setNeedSyncMentrate(false);

                            }

                            runSyncStage(relationId, date, userId);
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            LogUtil.logDebugWithTag(tag, "拉取运动指导数据详情数据失败");
                            // Unlike sport records, a failure here still advances the chain, so
                            // the finished event is posted anyway.
                            runSyncStage(relationId, date, userId);
                        }
                    });
        } else {
            Utils.showToast(context, context.getString(R.string.no_net));
        }
    }

    // Steps through the sync: sport records, then menstruation data, then the finished event.
    public void runSyncStage(String relationId, String date, String userId) {
        // Each case only starts an asynchronous fetch; the fetch's callback calls this method
        // again for the next stage.
        switch (syncStage) {
            case 0:
                fetchSportRecords(relationId, date, userId, syncStage);
                break;
            case 1:
                fetchMenstruation(relationId, date, userId);
                break;
            case 2:
                notifySyncFinished();
                return;
        }
        // The counter moves after the fetch is issued, so a callback arriving later sees the next
        // stage. Stage 2 returns first, so further calls keep posting the finished event.
        syncStage++;
    }

    public void uploadFitnessRecords(String relationId, List<FitnessRecord> list) {

        // A null or empty list, no connection, or no token each return silently, with no upload
        // and no event.
        if (list == null || list.size() == 0) {
            return;
        }
        if (!NetUtils.isConnected(context)
                || TextUtils.isEmpty(appArgs.getToken())) {
            return;
        }
        String json;
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // The body is JSON of the form {"token": ..., "list": [...]}, using the token held in
        // MyApplication.
        map.put("token", MyApplication.token);
        map.put("list", list);
        json = gson.toJson(map);
        LogUtil.logDebugWithTag(tag, " uploadFitnessRecord: " + list.size());
        HttpImpl.getInstance().postRawDevice(json).compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(Object o) {
                // Only on success are the records under relationId marked as uploaded, so they
                // stay pending after a failure.
                DbManager.getInstance().markUploaded(relationId);
            }

            @Override
            protected void onHandleError(String msg) {
                // Keeps the base observer's error handling before adding the log line.
                super.onHandleError(msg);
                LogUtil.logDebugWithTag(tag, " uploadFitnessRecord ");
            }
        });

    }


    /**
     * Uses the same silent gate as uploadFitnessRecords: a null response, no connection, or no
     * token returns without sending.
     */
    public void uploadMenstruation(MenstruationRespone respone) {
        if (respone == null) {
            return;
        }
        if (!NetUtils.isConnected(context)
                || TextUtils.isEmpty(appArgs.getToken())) {
            return;
        }
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // Sends token, date, duration, gapLength and the day list as one JSON object.
        map.put("token", MyApplication.token);
        map.put("date", respone.getDate());
        map.put("duration", respone.getDuration());
        map.put("gapLength", respone.getGapLength());
        map.put("list", respone.getList());
        String json = gson.toJson(map);
        HttpImpl.getInstance().postRawAccount(json).compose(ReactiveExecutor.applySchedulers())
                .retryWhen(new RetryWithDelay(1, 2))
                .subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(Object o) {
                LogUtil.logDebugWithTag(tag, " 上传生理周期成功: ");
                // The pending-upload flag is cleared only on success, so after an error it keeps
                // its earlier value.
                appArgs.setNeedSyncMentrate(false);
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                LogUtil.logDebugWithTag(tag, " 上传生理周期 error " + msg);
            }
        });
    }

    private void notifySyncFinished() {
        // Subscribers receive true when the sync chain reaches its last stage.
        EventBus.getDefault().post(new SyncServerData(true));
    }

    private void notifySyncFailed() {
        // Subscribers receive false; only a failed sport-record fetch posts this.
        EventBus.getDefault().post(new SyncServerData(false));
    }
}
