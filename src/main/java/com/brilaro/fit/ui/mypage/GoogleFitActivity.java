/*
 * Links a Google account to Google Fit and writes the step, distance and calorie totals from
 * HardSdk into Fit history. onCreate checks the cached Play Services status; when it is available,
 * setupGoogleFit reconnects an account that already holds the fitnessOptions permissions and shows
 * either the bind or the sync button. Binding starts a sign-in with request code 1, and the result
 * comes back through onActivityResult to onSignInResult, which asks for Fit permissions and then
 * subscribes the recording client. A sync uploads only the change since the last successful one,
 * using baselines and a last-sync time kept in AppArgs and updated by onSyncSuccess.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Firebase;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GoogleFitActivity extends Activity {
    private static final String logTag = "GoogleFitActivity";
    @BindView(R.id.toolbar) AppToolBar toolbar;
    @BindView(R.id.sync_data_button) Button mSyncDataBtn;
    @BindView(R.id.bind_button) Button mBindBtn;
    @BindView(R.id.google_hint_text) TextView mHintText;

    /**
     * Every type is requested for write access. The same options object decides whether the
     * account counts as bound and which account the history client writes with.
     */
    FitnessOptions fitnessOptions = FitnessOptions.builder().
            addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE).
            addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE).// 距离
            addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE). //卡路里
            addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE).
            addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE).
            addDataType(DataType.AGGREGATE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE).
            build();
    /**
     * Written by connectGoogleFit and after a sign-in result with the account just fetched.
     */
    GoogleSignInAccount signedInAccount;

    /**
     * The account counts as bound when the extension account holds every permission in
     * fitnessOptions; then only the sync button shows, otherwise only the bind button.
     */
    private void updateBindState() {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        LogUtil.logInfo(logTag, "account: " + googleSignInAccount);
        if (!GoogleSignIn.hasPermissions(googleSignInAccount, fitnessOptions)) {
            mBindBtn.setVisibility(View.VISIBLE);
            mSyncDataBtn.setVisibility(View.GONE);
            mHintText.setText(R.string.good_for_bind_googlefit);
            return;
        }
        mBindBtn.setVisibility(View.GONE);
        mSyncDataBtn.setVisibility(View.VISIBLE);
        mHintText.setText(R.string.insert_googlefit);
    }

    /**
     * Relies on MyApplication.googlePlayServicesStatus, set elsewhere. Without Play Services the
     * sync button is hidden and no account check runs.
     */
    private void setupGoogleFit() {
        int isSupport = MyApplication.googlePlayServicesStatus;
        if (isSupport != ConnectionResult.SUCCESS) {
            mHintText.setText(R.string.no_google_play_service);
            mSyncDataBtn.setVisibility(View.GONE);
        } else {
            connectIfSignedIn();
            updateBindState();
        }
    }

    /**
     * Wraps one value in a single-point DataSet spanning startTime to endTime in milliseconds,
     * from a raw data source under this app's package. For DataType.TYPE_CALORIES_EXPENDED and
     * DataType.AGGREGATE_CALORIES_EXPENDED the value must be a Float and goes into the given field;
     * for other types an Integer is stored with setIntValues and anything else is unboxed as a
     * float. A failure while setting the value is printed, and the point is still added.
     */
    private DataSet buildDataSet(final DataType dataType, Field field, Object o, long startTime, long endTime){
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(GoogleFitActivity.this)
                .setDataType(dataType)
                .setStreamName("streamName")
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint = dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        try{

            if(dataType == DataType.TYPE_CALORIES_EXPENDED || dataType==DataType.AGGREGATE_CALORIES_EXPENDED){
                dataPoint.getValue(field).setFloat(((Float)o));
            }else {
                if(o instanceof Integer){
                    dataPoint.setIntValues((int)o);
                }else {
                    dataPoint.setFloatValues((float) o);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.logDebugWithTag(logTag," 上传类型："+dataType+" 数据："+o);
        dataSet.add(dataPoint);
        return  dataSet;
    }
    /**
     * The window ends now and starts at the last successful sync time, or one hour back when the
     * stored time is 0.
     */
    private void syncFitData() {
        LogUtil.logInfo(logTag, "Creating a new data insert request.");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long endTime =  calendar.getTimeInMillis();
        long startTime;
        if(AppArgs.getInstance(getApplicationContext()).getLastSyncFitTimeInMillis()==0) { //首次上传减个小时
            calendar.add(Calendar.HOUR_OF_DAY,-1);
            startTime = calendar.getTimeInMillis();
        }else {
            startTime = AppArgs.getInstance(getApplicationContext()).getLastSyncFitTimeInMillis();
        }
        LogUtil.logInfo(logTag,"开始时间："+startTime+" 结束时间："+endTime);
        LogUtil.logInfo(logTag,"开始时间："+ TimeUtil.timeStamp2FullDate(startTime)+" 结束时间："+ TimeUtil.timeStamp2FullDate(endTime));
        WriteStreamAppend.writeKeyedLog(logTag,"googlefit 开始时间："+ TimeUtil.timeStamp2FullDate(startTime)+" 结束时间："+ TimeUtil.timeStamp2FullDate(endTime));

         // When the last sync time's formatted date does not contain today's date, the baselines
         // reset to 0, so the first sync of a day uploads the full current totals.
         if(!TimeUtil.timeStamp2FullDate(AppArgs.getInstance(getApplicationContext()).getLastSyncFitTimeInMillis()).contains(TimeUtil.getCurrentDate())){

             AppArgs.getInstance(getApplicationContext()).setLastCaloriesFit(0);
             AppArgs.getInstance(getApplicationContext()).setLastDistanceFit(0);
             AppArgs.getInstance(getApplicationContext()).setLastStepFit(0);
         }
        StepInfos stepInfos = HardSdk.getInstance().getStepInfos(TimeUtil.getCurrentDate());

        //计算这次的卡路里，距离，步数
        int calories = stepInfos.calories - AppArgs.getInstance(getApplicationContext()).getLastCaloriesFit();
        // Each uploaded value is the current total minus the baseline stored at the last success:
        // 5000 steps now against a baseline of 3200 sends 1800. calories holds the calorie difference.
        float distance = stepInfos.distance-AppArgs.getInstance(getApplicationContext()).getLastDistanceFit();
        int step = stepInfos.step-AppArgs.getInstance(getApplicationContext()).getLastStepFit();

        try {
            // step is boxed to Integer and stored with setIntValues. The calorie difference is
            // cast to float because buildDataSet casts it to Float for
            // DataType.TYPE_CALORIES_EXPENDED.
            DataSet stepDataSet = buildDataSet(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS,step,startTime,endTime);//计步
            // Scaled by 1000 before upload: a distance difference of 1.5 is sent as 1500.0.
            DataSet distanceDataSet = buildDataSet(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, distance*1000,startTime,endTime);//距离 单位：米
            DataSet calorieDataSet = buildDataSet(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES, ((float) calories),startTime,endTime);//卡路里

            // The three inserts run on the io scheduler because insertDataSets blocks; the toast
            // and baseline updates then run on the main thread. The surrounding catch sees only
            // errors from building the data sets, while failures inside the chain go to
            // onSyncFailure.
            Flowable.just(0).subscribeOn(Schedulers.io()).map(integer
                    -> insertDataSets(stepDataSet, distanceDataSet, calorieDataSet, integer)).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> onSyncSuccess(stepInfos, endTime, integer),
                    error -> onSyncFailure(error));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Issues one insert per data set through a history client for the fitnessOptions account. It
     * then checks isSuccessful() on all three tasks once a second and blocks the calling thread
     * until all three return true, or throws when one of them completes without success. The
     * returned 0 only carries the chain on to onSyncSuccess.
     */
    private Integer insertDataSets(DataSet stepDataSet, DataSet distanceDataSet, DataSet calorieDataSet, Integer integer) throws Exception {
        Task<Void> stepTask = Fitness.getHistoryClient(GoogleFitActivity.this, GoogleSignIn.getAccountForExtension(GoogleFitActivity.this, fitnessOptions)).insertData(stepDataSet);
        Task<Void> distanceTask = Fitness.getHistoryClient(GoogleFitActivity.this, GoogleSignIn.getAccountForExtension(GoogleFitActivity.this, fitnessOptions)).insertData(distanceDataSet);
        Task<Void> calorieTask = Fitness.getHistoryClient(GoogleFitActivity.this, GoogleSignIn.getAccountForExtension(GoogleFitActivity.this, fitnessOptions)).insertData(calorieDataSet);
        while (true) {
            if (!(stepTask.isSuccessful() && distanceTask.isSuccessful() && calorieTask.isSuccessful())) {
                throwIfFailed(stepTask);
                throwIfFailed(distanceTask);
                throwIfFailed(calorieTask);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return 0;
    }

    private static void throwIfFailed(Task<Void> task) throws Exception {
        if (task.isComplete() && !task.isSuccessful()) {
            Exception e = task.getException();
            throw e != null ? e : new Exception("insert data not completed");
        }
    }

    /**
     * Stores the totals just uploaded as the new baselines and endTime as the next window's start.
     * This runs only after success, so a failed sync keeps the old baselines and the next attempt
     * covers a longer window with larger differences.
     */
    private void onSyncSuccess(StepInfos stepInfos, long endTime, Integer integer) throws Exception {
        Utils.showToast(getApplicationContext(), getString(R.string.sync_fitness_data_sucess));
        WriteStreamAppend.writeKeyedLog(logTag," stepInfos.calories"+stepInfos.calories+" distance: "+stepInfos.distance+" step: "+stepInfos.step);
        AppArgs.getInstance(getApplicationContext()).setLastCaloriesFit(stepInfos.calories);
        AppArgs.getInstance(getApplicationContext()).setLastDistanceFit(stepInfos.distance);
        AppArgs.getInstance(getApplicationContext()).setLastStepFit(stepInfos.step);

        AppArgs.getInstance(getApplicationContext()).setLastSyncFitTimeInMillis(endTime);
    }

    /**
     * Shows a failure toast and, in Firebase flavors, logs the network state, error message and
     * device model and release. The baselines and last sync time stay unchanged.
     */
    private void onSyncFailure(Throwable error) throws Exception {
        Utils.showToast(getApplicationContext(), getString(R.string.sync_fitness_data_fail));
        if (FlavorUtils.useFirebase()) {
            Bundle bundle = new Bundle();
            bundle.putString("isNetConn", NetUtils.isConnected(MyApplication.getAppContext()) + "");
            bundle.putString("errorMessage", error.getMessage() + "");
            bundle.putString("phoneType", Build.MODEL + "_" + Build.VERSION.RELEASE);
            Firebase.getInstance(MyApplication.getAppContext()).logEvent("syncGFitFaield", bundle);
        }
    }

    /**
     * Uses request code 1, the same code connectGoogleFit uses for its permission request, so both
     * results reach onSignInResult.
     */
    private void startSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        Intent signInIntent = GoogleSignIn.getClient(this, signInOptions).getSignInIntent();
        startActivityForResult(signInIntent, 1);
    }

    /**
     * Returns silently when no account has signed in; success and failure are only logged for each
     * data type.
     */
    private void subscribeDataType(final DataType dataType) {
        if (null == GoogleSignIn.getLastSignedInAccount(this)) {
            return;
        }
        Fitness.getRecordingClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .subscribe(dataType)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.logDebugWithTag(logTag, "addOnSuccessListener dataType: " + dataType);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtil.logDebugWithTag(logTag, "onFailure dataType: " + dataType);
                    }
                });
    }

    /**
     * Subscribes four of the types in fitnessOptions; DataType.AGGREGATE_STEP_COUNT_DELTA and
     * DataType.AGGREGATE_DISTANCE_DELTA are not subscribed here.
     */
    private void subscribeAllDataTypes() {
        subscribeDataType(DataType.TYPE_STEP_COUNT_DELTA);
        subscribeDataType(DataType.TYPE_DISTANCE_DELTA);
        subscribeDataType(DataType.TYPE_CALORIES_EXPENDED);
        subscribeDataType(DataType.AGGREGATE_CALORIES_EXPENDED);
    }

    /**
     * If the account lacks the fitnessOptions permissions, it asks for them with request code 1
     * and stops. Subscriptions happen on a later call, once the permissions are held.
     */
    private void connectGoogleFit() {
        signedInAccount = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        if (!GoogleSignIn.hasPermissions(signedInAccount, fitnessOptions)) {
            GoogleSignIn.requestPermissions(this, 1, signedInAccount, fitnessOptions);
            return;
        }

        subscribeAllDataTypes();
    }

    /**
     * isExpired holds the result of hasPermissions, so a connection is made only when the account
     * already has every permission. Any exception is printed and ignored.
     */
    public void connectIfSignedIn() {
        try {
            GoogleSignInAccount googleSignInAccount = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
            boolean isExpired = GoogleSignIn.hasPermissions(googleSignInAccount, fitnessOptions);
            if (isExpired) {
                connectGoogleFit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles both sign-in and permission results for request code 1 and ignores resultCode. The
     * bind state is refreshed first. When the sign-in task in the intent is successful, the
     * signed-in account is read from the intent and connectGoogleFit runs; otherwise an
     * authorisation error toast appears and, in Firebase flavors, the stored latitude and
     * longitude, the network state and the device are logged.
     */
    public void onSignInResult(int requestCode, Intent intent) {
        if (requestCode == 1) {
            try {
                updateBindState();
                if (GoogleSignIn.getSignedInAccountFromIntent(intent).isSuccessful()) {
                    this.signedInAccount = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
                    connectGoogleFit();
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.authorError));
                    if (FlavorUtils.useFirebase()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("latlng", AppArgs.getInstance(getApplicationContext()).getLatitude() + "," + AppArgs.getInstance(getApplicationContext()).getLongitude());
                        bundle.putString("isNetConn", NetUtils.isConnected(MyApplication.getAppContext()) + "");
                        bundle.putString("phoneType", Build.MODEL + "_" + Build.VERSION.RELEASE);
                        Firebase.getInstance(MyApplication.getAppContext()).logEvent("authorGFitFaield", bundle);
                    }
                }
            } catch (com.google.android.gms.common.api.ApiException e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.logDebugWithTag(logTag, "onActivityResult: start  requestCode: " + requestCode);
        onSignInResult(requestCode, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_googlefit);
        // Binding must come after setContentView, so the views exist before toolbar is used below.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(v -> {
            onBackClicked(v);
        });

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();

        // A status other than success shows the Play Services error dialog before setupGoogleFit
        // sets the hint text.
        int isSupport = MyApplication.googlePlayServicesStatus;
        if (isSupport != ConnectionResult.SUCCESS) {
            Dialog dialog = googleApi.getErrorDialog(this, googleApi.isGooglePlayServicesAvailable(getApplicationContext()), 0);
            if (dialog != null) {
                dialog.show();
            }
        }

        setupGoogleFit();
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Clicks reach this method through the ButterKnife binding for this activity.
     */
    @OnClick({R.id.sync_data_button, R.id.bind_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sync_data_button:
                syncFitData();
                break;
            case R.id.bind_button:
                bindGoogleAccount();
                break;
            default:
                break;
        }
    }

    private void bindGoogleAccount() {
        startSignIn();
    }
}
