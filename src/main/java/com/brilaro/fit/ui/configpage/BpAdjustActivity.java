/*
 * Lets the user calibrate blood pressure readings on a connected device through HardSdk, either by
 * typing systolic and diastolic values or by picking a grade from a list. Both paths store their
 * choice in the AppArgs instance and send a systolic value with the stored adjust heart rate
 * through adjustBloodPressure. The activity registers itself as a HardSdk callback in onCreate and
 * removes itself in onDestroy; its callback methods do nothing. A stored grade of -1 shows the
 * numeric values, any other grade shows that grade's name.
 */
package com.brilaro.fit.ui.configpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.BpAdjustDialog;
import com.brilaro.fit.utils.AppArgs;

public class BpAdjustActivity extends BaseActivity implements IHardSdkCallback{
    @BindView(R.id.txtSbpValue) TextView txtSbpValue;
    @BindView(R.id.txtDbpValue) TextView txtDbpValue;
    @BindView(R.id.precisionAdjust) Button precisionAdjust;
    @BindView(R.id.bpGradeAdjust) Button bpGradeAdjust;

    private int lastestHeart;
    AppArgs appArgs;

    @OnClick(R.id.precisionAdjust)
    public void precisionAdjust(){
        // The dialog starts from the stored SBP goal and DBP, and its callback hands back the
        // typed values as strings.
        BpAdjustDialog bpDialog = new BpAdjustDialog(this,appArgs.getAdjustSbpGoal(),appArgs.getAdjustDbp(),new BpAdjustDialog.BpAdjustInf() {

            @Override
            public void onBpAdjust(String mSBP, String mDBP) {
                txtDbpValue.setText(mDBP);
                txtSbpValue.setText(mSBP);
                // Integer.valueOf needs digits here, while an empty string skips saving; saving a
                // systolic value sets the grade to -1 so updateBpDisplay shows numbers instead of
                // a grade name.
                if (!TextUtils.isEmpty(mSBP)) {
                    appArgs.setAdjustSbp(Integer.valueOf(mSBP));
                    appArgs.setBpGrade(-1);
                }
                if (!TextUtils.isEmpty(mDBP)) {
                    appArgs.setAdjustDbp(Integer.valueOf(mDBP));
                }
                // Only the SBP goal and the adjust heart rate are passed to the device.
                HardSdk.getInstance().adjustBloodPressure(appArgs.getAdjustSbpGoal(),appArgs.getAdjustHeart());
            }
        });
        bpDialog.show();
    }

    @OnClick(R.id.bpGradeAdjust)
    public void gradeAdjust(){
        showGradeDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_adjust);
        // bind must follow setContentView, since it looks the views up in the layout that call
        // sets.
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        HardSdk.getInstance().addHardSdkCallback(this);
        lastestHeart = appArgs.getLastestHeart();
        // A latest heart rate of 0 counts as no reading, so the previously stored adjust heart
        // rate is kept.
        if(lastestHeart != 0){
            appArgs.setAdjustHeart(lastestHeart);
        }
        updateBpDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    public void onStepChanged(int steps, float distance, int calories, boolean isUploadHelathKit) {

    }

    @Override
    public void onCallbackResult(int type, boolean status, Object data) {

    }

    @Override
    public void onHeartRateChanged(int rate, int testStatus) {

    }

    @Override
    public void onSleepChanged(int sleepDataType, int lightSleep, int deepSleep, int[] sleepDailyData, int[] sleepStartTime, int[] sleepEndTime) {

    }

    @Override
    public void onBloodPressureChanged(int sbp, int dbp, int testStatus) {

    }

    @Override
    public void onBloodPressure(int sbp, int dbp) {

    }

    private void updateBpDisplay(){
        if(appArgs.getBpGrade() == -1){
            txtSbpValue.setText(""+appArgs.getAdjustSbpGoal());
            txtDbpValue.setText(""+appArgs.getAdjustDbp());
        }else {
            String[] strGrade = getResources().getStringArray(R.array.bpGradeType);
            // The grade indexes the bpGradeType array, so it must be in range; both text views
            // show the same grade name.
            txtSbpValue.setText(""+strGrade[appArgs.getBpGrade()]);
            txtDbpValue.setText(""+strGrade[appArgs.getBpGrade()]);
        }
    }

    private void showGradeDialog() {
        final String[] mlevel = getResources().getStringArray(R.array.bpGradeType);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, 2);
        mBuilder.setTitle(getString(R.string.bpGradeAdjust));
        // Passing the stored grade checks that item, and -1 checks none; the item listener does
        // nothing because the choice is read when the positive button is pressed.
        mBuilder.setSingleChoiceItems(mlevel, appArgs.getBpGrade(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mBuilder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                // getCheckedItemPosition returns ListView.INVALID_POSITION (-1) when nothing is
                // checked; no case matches then, and saving -1 switches the display to numeric
                // values.
                i = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                LogUtil.logDebugWithTag("BpGrade", "----------------------: " + i);
                // Grades 0 to 4 send systolic 90, 100, 120, 140 and 160, so picking item 2 sends
                // 120.
                switch (i) {
                    case 0:
                        HardSdk.getInstance().adjustBloodPressure(90, appArgs.getAdjustHeart());
                        break;
                    case 1:
                        HardSdk.getInstance().adjustBloodPressure(100, appArgs.getAdjustHeart());
                        break;
                    case 2:
                        HardSdk.getInstance().adjustBloodPressure(120, appArgs.getAdjustHeart());
                        break;
                    case 3:
                        HardSdk.getInstance().adjustBloodPressure(140, appArgs.getAdjustHeart());
                        break;
                    case 4:
                        HardSdk.getInstance().adjustBloodPressure(160, appArgs.getAdjustHeart());
                        break;
                }
                appArgs.setBpGrade(i);
            }
        });
        mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.create().show();
    }
}
