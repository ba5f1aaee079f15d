/*
 * Walks the user through the last setup screen, where sex, age, height and weight are edited and
 * then sent to the server before the main screen opens. onCreate binds the layout and loads the
 * shared AppArgs store, and refreshViews paints the stored values. The dialog callbacks and
 * onClick write each choice straight back into AppArgs and the labels. Tapping Next either jumps
 * to MainActivity when there is no user id, or runs uploadUserInfo. That method posts the values
 * as JSON and, on success, hands over to goToMain. The uploading flag keeps a second request from
 * starting while one is in flight.
 */
package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.databinding.ActivityPersonalsettingBinding;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.HeightSetDialog;
import com.brilaro.fit.ui.mypage.main.view.WeightSetDialog;
import com.brilaro.fit.ui.mypage.main.view.YearSetDialog;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;

public class PersonalSetting extends Activity implements View.OnClickListener {
	/**
	 * Shared store that the labels read from, the dialogs and sex taps write to, and
	 * uploadUserInfo reads back by key.
	 */
	private AppArgs appArgs;
	private static final String logTag = PersonalSetting.class.getSimpleName();
	ActivityPersonalsettingBinding binding;
	LoadDataDialog loadDialog;
	/**
	 * Set to true at the start of uploadUserInfo and cleared in doFinally, so repeated Next taps
	 * send a single request until it succeeds, fails or is disposed.
	 */
	private boolean uploading;

	private void initListeners() {
		binding.back.setOnClickListener(this::onBackClick);
		binding.btnNext.setOnClickListener(this::onNextClick);
	}

	/**
	 * Registers this activity as listener for the five rows, so their taps reach onClick. The sex
	 * highlight then treats any stored value other than "男" as female, including an empty or
	 * missing value.
	 */
	private void refreshViews() {
		binding.rlHeight.setOnClickListener(this);
		binding.rlWeight.setOnClickListener(this);
		binding.rlYear.setOnClickListener(this);
		binding.txtFemale.setOnClickListener(this);
		binding.txtMale.setOnClickListener(this);
		if ("男".equals(appArgs.getSex())) {
			binding.txtMale.setBackground(getResources().getDrawable(R.mipmap.t_sex_select, null));
			binding.txtFemale.setBackground(getResources().getDrawable(R.mipmap.t_sex_unselect, null));
		} else {
			binding.txtFemale.setBackground(getResources().getDrawable(R.mipmap.t_sex_select, null));
			binding.txtMale.setBackground(getResources().getDrawable(R.mipmap.t_sex_unselect, null));
		}

		// The age shown comes from Utils.getYealOld, not from the birth string directly, so it
		// reflects whatever that helper derives from the stored settings.
		binding.txtAge.setText("" + Utils.getYealOld(getApplicationContext()));

		// The unit suffix depends only on getIsInch; the stored number is printed as is, with no
		// conversion here.
		if (appArgs.getIsInch()) {
			binding.txtHeight.setText(appArgs.getHeight() + "ft");
			binding.txtWeight.setText(appArgs.getWeight() + "lb");
		} else {
			binding.txtHeight.setText(appArgs.getHeight() + "cm");
			binding.txtWeight.setText(appArgs.getWeight() + "kg");
		}
	}

	private void onBackClick(View v) {
		finish();
	}

	/**
	 * With no user id there is no account to update, so the upload is skipped and the main screen
	 * opens directly.
	 */
	private void onNextClick(View v) {

		if (TextUtils.isEmpty(appArgs.getUserid())) {
			goToMain();
			return;
		}
		uploadUserInfo();

	}

	private void showHeightDialog() {

		// Mode 0 is passed for imperial and 1 for metric. The callback re-reads getIsInch for the
		// suffix and ignores its heightType argument.
		new HeightSetDialog(PersonalSetting.this, appArgs.getIsInch() ? 0 : 1,
				new HeightSetDialog.OnSelectItemValue() {
					@Override
					public void onOk(String value, int heightType) {
						if (appArgs.getIsInch()) {
							binding.txtHeight.setText(value + "ft");
						} else {
							binding.txtHeight.setText(value + "cm");

						}
						appArgs.setHeight(value);
					}
				}).show();
	}

	private void showWeightDialog() {
		// Same pattern as the height dialog: mode 0 for imperial, 1 for metric. The chosen string
		// is stored unchanged with setWeight.
		new WeightSetDialog(PersonalSetting.this, appArgs.getIsInch() ? 0 : 1,
				new WeightSetDialog.OnSelectItemValue() {

					@Override
					public void onSelected(String value, int heightType) {
						if (appArgs.getIsInch()) {
							binding.txtWeight.setText(value + "lb");
						} else {
							binding.txtWeight.setText(value + "kg");
						}
						appArgs.setWeight(value);
					}
				}).show();
	}

	private void showYearDialog() {
		// The dialog reports an age, not a year. Birth is stored as the first of January of the
		// current calendar year minus that age; for an age of 30, that is the current year minus
		// 30, followed by "-01-01".
		new YearSetDialog(PersonalSetting.this, 0, new YearSetDialog.OnSelectItemValue() {

			@Override
			public void onOk(int value) {
				Calendar cd = Calendar.getInstance();
				int year = cd.get(Calendar.YEAR) - value;
				appArgs.setBirth(year + "-01-01");
				binding.txtAge.setText("" + value);
			}
		}).show();
	}

	/**
	 * Builds the request from AppArgs by raw keys. Because of the "" + prefix, a missing height or
	 * weight is sent as the text "null". The unit types are sent as strings, as are the numbers
	 * written by the unit screen: 0 for imperial and 1 for metric.
	 */
	private void uploadUserInfo() {
		if (uploading) {
			return;
		}
		uploading = true;
		final AppArgs args = appArgs;
		HashMap<String, Object> map = new HashMap<>();
		map.put("birth", args.getString("birth", "1995-02-01"));
		map.put("nickname", args.getNickname());
		map.put("dailyGoals", args.getStepGoal());
		map.put("height", "" + args.getString("height"));
		map.put("heightOfUnit", args.getInt("heightType") + "");
		map.put("sex", args.getString("sex"));
		map.put("token", args.getToken());
		map.put("weight", "" + args.getString("weight"));
		map.put("weightOfUnit", args.getInt("weightType") + "");
		// The flag is cleared before the request and set again only when the update succeeds.
		args.setUploadInfoSuccess(false);
		String json = new Gson().toJson(map);
		// the token is kept out of the log
		HashMap<String, Object> logged = new HashMap<>(map);
		logged.remove("token");
		LogUtil.logDebugWithTag(logTag, " 注册信息：" + new Gson().toJson(logged));

		showLoading();
		// doFinally resets uploading on success, error or disposal alike. It runs regardless of
		// whether the loading dialog was already dismissed by the user.
		HttpImpl.getInstance().updateUser(json)
				.subscribeOn(Schedulers.io())
				.compose(ReactiveExecutor.applySchedulers())
				.doFinally(() -> uploading = false)
				.subscribe(new BaseObserver<Object>(getApplicationContext()) {
					@Override
					protected void onHandleError(String message) {
						super.onHandleError(message);
						Utils.showToast(PersonalSetting.this.getApplicationContext(), message);
						dismissLoading();
					}

					@Override
					protected void onHandleSuccess(Object o) {
						// The success flag is set before the account work, and finally guarantees
						// goToMain even if reassignAccount throws. The reassignment and the
						// clearing of the first-register flag happen only once per first
						// registration.
						args.setUploadInfoSuccess(true);
						try {
							if (args.getsetIsFirtRegister()) {
								SqlHelper.getInstance().reassignAccount(args.getUserid());
								args.setIsFirtRegister(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							goToMain();
						}


					}
				});

	}


	/**
	 * Starts MainActivity and clears isfirstrun. This screen is added to MyApplication's list just
	 * before finishAllActivities is called. The loading dialog is dismissed last, since this path
	 * is also reached without an upload.
	 */
	private void goToMain() {
		Intent intent = new Intent();
		intent.setClass(PersonalSetting.this, MainActivity.class);
		startActivity(intent);
		AppArgs.getInstance(getApplicationContext()).setBoolean("isfirstrun", false);
		MyApplication.getInstance().addActivity(PersonalSetting.this);
		MyApplication.getInstance().finishAllActivities();
		dismissLoading();
	}

	@Override
	public Resources getResources() {//还原字体大小
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guide1_nextbutton:
				Intent intent = new Intent();
				intent.setClass(PersonalSetting.this, PersonalSetting2.class);
				startActivity(intent);
				MyApplication.getInstance().addActivity(PersonalSetting.this);
				break;

			case R.id.txtFemale:
				appArgs.setString("sex", "女");
				binding.txtFemale.setBackground(getResources().getDrawable(R.mipmap.t_sex_select, null));
				binding.txtMale.setBackground(getResources().getDrawable(R.mipmap.t_sex_unselect, null));
				break;
			case R.id.txtMale:
				appArgs.setString("sex", "男");
				binding.txtMale.setBackground(getResources().getDrawable(R.mipmap.t_sex_select, null));
				binding.txtFemale.setBackground(getResources().getDrawable(R.mipmap.t_sex_unselect, null));

				break;
			case R.id.rlHeight:
				showHeightDialog();
				break;
			case R.id.rlWeight:
				showWeightDialog();
				break;
			case R.id.rlYear:

				showYearDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.removeActivity(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// binding and appArgs must both be set before refreshViews, which uses both. The activity
		// is registered with ActivityUtils here and removed in onDestroy.
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
		}
		binding = DataBindingUtil.setContentView(this, R.layout.activity_personalsetting);

		appArgs = AppArgs.getInstance(getApplicationContext());
		refreshViews();
		initListeners();
		ActivityUtils.addActivity(this);
	}


	/**
	 * A new dialog is made only when none is showing. It can be cancelled by a touch, which hides
	 * it without stopping the request, so uploading remains true until the request ends.
	 */
	void showLoading() {
		if (loadDialog == null || !loadDialog.isShowing()) {

			loadDialog = new LoadDataDialog(this, "saveData");
			loadDialog.setCancelable(true);

			loadDialog.setCanceledOnTouchOutside(true);

			loadDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so both the error and the
	 * navigation paths can call it.
	 */
	void dismissLoading() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}
