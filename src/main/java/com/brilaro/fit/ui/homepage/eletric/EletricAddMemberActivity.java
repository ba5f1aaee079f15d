/*
 * Lets the user create a new body-fat member or edit one passed in through the "user" intent
 * extra, collecting nickname, sex, height and birthday before saving. Each row click opens its own
 * picker (popup, dialog or date picker), and each picker's callback writes both the shared
 * BodyFatUser model and the matching TextView. Finish checks that all four values are present,
 * saves the member under MyApplication.userId, uploads the full member list and closes. An edit
 * also passes an EletricUserChanged to EventBus and reopens MainActivity.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.HeightSetDialog;
import com.brilaro.fit.ui.mypage.main.view.MySexPopupWindow;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EletricAddMemberActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.rlNickName)
    RelativeLayout rlNickName;
    @BindView(R.id.txtSex)
    TextView txtSex;
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.txtHeight)
    TextView txtHeight;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.txtBirthDay)
    TextView txtBirthDay;
    @BindView(R.id.rlBirthDay)
    RelativeLayout rlBirthDay;
    /**
     * The member being built or edited; every picker callback writes into it, and Finish saves it
     * as it stands.
     */
    BodyFatUser user;
    MySexPopupWindow sexPopup;
    DatePickerDialog datePicker;
    List<BodyFatUser> users;
    /**
     * True only when a member arrived in the intent; Finish reads it to decide whether to notify
     * and reopen MainActivity.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);

        setContentView(R.layout.activity_addeletricuser);
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(v -> onBackClicked(v));
        toolbar.setTitleColor(getResources().getColor(R.color.white));

        // A missing extra means a new member; a present one is shown in the fields so that
        // Finish's checks pass without picking again.
        user = (BodyFatUser) getIntent().getSerializableExtra("user");

        if (user == null) {
            user = new BodyFatUser();
        } else {
            isEdit = true;
            // The int cast drops the fraction, so a height of 175.8 shows as "175cm" while the
            // model keeps 175.8.
            txtHeight.setText((int) user.getHeight() + "cm");
            txtBirthDay.setText(user.getBirthDay() + "");
            // Sex code 1 shows as male and any other value shows as female.
            txtSex.setText(getString(user.getSex() == 1 ? R.string.male : R.string.female));
            txtUserName.setText(user.getNickName());
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list reflects members saved from other screens.
        users = SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId);
    }

    @OnClick({R.id.rlSex, R.id.rlHeight, R.id.txtFinish, R.id.rlBirthDay, R.id.rlNickName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlBirthDay:
                showBirthDayPicker();
                break;
            case R.id.rlHeight:
                showHeightPicker();
                break;
            case R.id.rlNickName:
                showNickNameDialog();
                break;
            case R.id.rlSex:
                sexPopup = new MySexPopupWindow(EletricAddMemberActivity.this, view12 -> onSexChosen(view12));
                sexPopup.show();

                break;
            case R.id.txtFinish:
                // The nickname is checked on the model, but sex, height and birthday are judged by
                // the text their views currently show.
                if (TextUtils.isEmpty(user.getNickName()) || TextUtils.isEmpty(txtSex.getText().toString()) || TextUtils.isEmpty(txtHeight.getText().toString()) || TextUtils.isEmpty(txtBirthDay.getText().toString())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.notSetComplete));
                } else {
                    user.setRelationUserId(MyApplication.userId);
                    SqlHelper.getInstance().saveBodyFatUser(user);
                    // Uses the id from AppArgs, not MyApplication.userId, and runs after the save.
                    SqlHelper.getInstance().updateBodyFatUploadState(AppArgs.getInstance(getApplicationContext()).getUserid(), 0);
                    // Both paths still upload and finish; only an edit also notifies listeners and
                    // starts MainActivity.
                    if (isEdit) {
                        EventBus.getDefault().post(new EletricUserChanged());
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    }
                    // The member list is read again after the save, so the upload includes the
                    // member just stored.
                    DataRepo.getInstance(getApplicationContext()).uploadBodyFatMembers(SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId));
                    finish();
                }
                break;
        }
    }

    /**
     * Only the two sex items close the popup; a click on any other view in it changes nothing.
     */
    private void onSexChosen(View view1) {
        switch (view1.getId()) {
            case R.id.sex_man://男
                sexPopup.dismiss();
                user.setSex(1);
                txtSex.setText(getString(R.string.male));
                break;
            case R.id.sex_woman://女
                txtSex.setText(getString(R.string.female));
                user.setSex(0);
                sexPopup.dismiss();
                break;
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The emoji check runs on the untrimmed text, while the length rules use the trimmed name. A
     * name shorter than 2 characters returns with no message and leaves the current name as it
     * was.
     */
    private void saveNickName(EditText editText, DialogInterface dialog, int which) {
        String nickName = editText.getText().toString().trim();

        if (Utils.containsEmoji(editText.getText().toString())) {
            Utils.showToast(getApplicationContext(), getString(R.string.inputError));
            return;
        }
        if (nickName.length() < 2) {

            return;

        }
        // Length counts UTF-16 chars, so a 20-char name is cut to its first 14.
        if (nickName.length() > 14) {
            nickName = nickName.substring(0, 14);
        }
        txtUserName.setText(nickName);
        user.nickName = nickName;
        dialog.dismiss();
    }

    /**
     * The picker starts at the stored "birth" value in AppArgs, not at this member's birthday. The
     * value must have the form year-month-day with three dash-separated numbers, or the parsing
     * throws.
     */
    private void showBirthDayPicker() {
        String birth = AppArgs.getInstance(getApplicationContext()).getString("birth", "1995-02-01");
        int year = Integer.valueOf(birth.split("-")[0]);
        // DatePicker months start at zero, so with the default "1995-02-01" this gives 1
        // (February).
        int month = Integer.valueOf(birth.split("-")[1]) - 1;
        int day = Integer.valueOf(birth.split("-")[2]);
        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so a March pick gives 2 and the +1 makes "3" before
                // padding.
                String bir = year + "-" + TimeUtil.padEven((monthOfYear + 1) + "") + "-" + TimeUtil.padEven((dayOfMonth) + "");
                user.birthDay = bir;
                txtBirthDay.setText(bir);
            }
        }, year, month, day);

        // Capping at the current time keeps future birthdays out of reach.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());
        datePicker.updateDate(year, month, day);
        datePicker.show();

    }

    private void showHeightPicker() {
        HeightSetDialog dialog = new HeightSetDialog(this, 0, new HeightSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String value, int unitPosition) {
                // Unit position 0 means the value is in feet and converts to cm; any other
                // position takes the value as cm. The first branch shows the converted string
                // as-is, while the second truncates to an int for display.
                if (unitPosition == 0) {
                    txtHeight.setText(Utils.feetToCm(value) + "cm");
                    user.height = Float.parseFloat(Utils.feetToCm(value));
                } else {
                    user.height = Float.parseFloat(value);
                    txtHeight.setText((int) user.height + "cm");
                }
            }
        });
        dialog.show();
    }

    public void showNickNameDialog() {

        // A new empty EditText is built on each call, so the dialog never shows the current name.
        final EditText editText = new EditText(this);
        editText.setHint(getString(R.string.inputName));

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.inputNickname)).setView(editText).setPositiveButton(getString(R.string.sure), (dialog1, which) -> saveNickName(editText, dialog1, which)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();

    }

}
