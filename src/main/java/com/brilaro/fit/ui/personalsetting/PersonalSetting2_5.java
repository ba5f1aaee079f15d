/*
 * Lets the user choose metric or imperial units for height and weight, and Celsius or Fahrenheit
 * for weather, all stored in AppArgs. Switching the length unit first converts the stored height
 * and weight and then repaints the buttons. Next opens PersonalSetting, and back presses are
 * ignored.
 */
package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brilaro.fit.R;
import com.brilaro.fit.databinding.ActivityPersonalsetting25Binding;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class PersonalSetting2_5 extends Activity {

	ActivityPersonalsetting25Binding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
		}
		// appArgs must be set before refreshUnits, which reads and writes it, and the binding must
		// exist before any background is set.
		appArgs = AppArgs.getInstance(getApplicationContext());
		binding = DataBindingUtil.setContentView(this, R.layout.activity_personalsetting2_5);
		refreshUnits();
		initListeners();
		ActivityUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.removeActivity(this);
	}

	private void initListeners() {
		binding.unitMetric.setOnClickListener(this::onMetricClick);
		binding.unitImperial.setOnClickListener(this::onImperialClick);
		binding.unitCelsius.setOnClickListener(this::onCelsiusClick);
		binding.unitFahrenheit.setOnClickListener(this::onFahrenheitClick);
		binding.btnNext.setOnClickListener(this::openPersonalSetting);
	}


	/**
	 * Besides painting the buttons, this rewrites heightType and weightType to match isInch: 1 for
	 * metric and 0 for imperial. That is why conversion must read the old types before this runs.
	 */
	private void refreshUnits() {
		boolean unit = appArgs.getIsInch();
		boolean cUnit = appArgs.getWeatherCUnit();

		if (!unit) {
			appArgs.setHeightType(1);
			appArgs.setWeightType(1);
			binding.unitMetric.setBackgroundResource(R.drawable.unit_selected);
			binding.unitImperial.setBackgroundResource(R.drawable.unit_unselected);
		} else {
			appArgs.setHeightType(0);
			appArgs.setWeightType(0);
			binding.unitImperial.setBackgroundResource(R.drawable.unit_selected);
			binding.unitMetric.setBackgroundResource(R.drawable.unit_unselected);
		}

		if (cUnit) {
			binding.unitCelsius.setBackgroundResource(R.drawable.unit_selected);
			binding.unitFahrenheit.setBackgroundResource(R.drawable.unit_unselected);
		} else {
			binding.unitFahrenheit.setBackgroundResource(R.drawable.unit_selected);
			binding.unitCelsius.setBackgroundResource(R.drawable.unit_unselected);
		}
	}


	AppArgs appArgs;
	private String logTag = PersonalSetting2_5.class.getSimpleName();

	private void onMetricClick(View v) {
		// setIsInch runs first so convertUnits sees the new unit. refreshUnits runs last because
		// it overwrites the types that convertUnits reads as the old unit.
		appArgs.setIsInch(false);
		convertUnits();
		refreshUnits();
	}

	private void onImperialClick(View v) {
		appArgs.setIsInch(true);
		convertUnits();
		refreshUnits();
	}

	private void onCelsiusClick(View v) {
		// Temperature has no stored values to convert, so only the flag and the buttons change.
		appArgs.setWeatherUnit(true);
		refreshUnits();
	}

	private void onFahrenheitClick(View v) {
		appArgs.setWeatherUnit(false);
		refreshUnits();
	}

	/**
	 * Compares the old unit, taken from the stored type (default 1, metric), with the new unit
	 * from isInch, and converts only when they differ. For example, switching from metric (1) to
	 * imperial (0) runs CmToFeet. Tapping the unit that is already selected finds equal types and
	 * leaves the values alone.
	 */
	private void convertUnits() {
		AppArgs args = AppArgs.getInstance(getApplicationContext());
		int newUnit = args.getIsInch() ? 0 : 1;
		int oldUnit = args.getInt("heightType", 1);

		// 身高
		if (oldUnit == 0) {
			if (newUnit != oldUnit) {
				args.setHeight(Utils.feetToCm(args.getHeight()));
			}
		} else {
			if (newUnit != oldUnit) {
				args.setHeight(Utils.CmToFeet(args.getHeight()));
			}
		}

		// 体重
		oldUnit = args.getInt("weightType", 1);
		if (oldUnit == 0) {
			if (newUnit != oldUnit) {
				args.setWeight(Utils.poundToKg(args.getWeight()));
			}
		} else {
			if (newUnit != oldUnit) {
				args.setWeight(Utils.KgToPound(args.getWeight()));
			}
		}
		// The types are updated after both conversions, which stops a repeated tap from converting
		// the values a second time.
		args.setWeightType(newUnit);
		args.setHeightType(newUnit);

	}

	private void openPersonalSetting(View v) {
		// This screen is not finished here, so pressing back on PersonalSetting returns to it.
		Intent intent = new Intent(this, com.brilaro.fit.ui.personalsetting.PersonalSetting.class);
		startActivity(intent);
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
	public void onBackPressed() {
		// back is ignored on this screen
	}
}
