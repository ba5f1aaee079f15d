/*
 * Second setup step, which shows the sex chosen earlier and lets the user pick a birth year on a
 * ruler widget. The age label is the current year minus the selected year and is updated from the
 * ruler's change callback. Only the Next tap stores the birth, as the selected year followed by
 * "-01-01", and then opens PersonalSetting3; Back leaves without saving.
 */
package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.lovely3x.view.HeightView;

import java.util.Calendar;

public class PersonalSetting2 extends Activity implements View.OnClickListener {
	private HeightView ageRuler;
	private ImageView sexImage;
	private TextView sexText;
	private TextView ageText;
	private String sex;
	private Button nextButton;
	private ImageView backButton;
	private String logTag = PersonalSetting2.class.getSimpleName();
	/**
	 * Starts at the ruler's starting year and follows the ruler when it reports a change.
	 */
	private int birthYear;
	private int currentYear;
	/**
	 * Shown at start. It is derived from the ruler's starting index.
	 */
	private int age = 20;


	private void initEvents() {
		// The current year is read once here, so ages computed later use this value even if the
		// screen stays open across a new year.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		LogUtil.logDebugWithTag(logTag, "initEvent: mYear:" + currentYear);


		ageRuler.setOrientation(2);
		ageRuler.setBackgroundColor(Color.TRANSPARENT);//设置背景颜色
		ageRuler.setMarkerWidth(20);//设置指示器宽度
		ageRuler.setMarkerColor(getResources().getColor(R.color.stepcolor));//指示器颜色
		ageRuler.setLineColor(Color.BLACK);//设置刻线颜色
		ageRuler.setTextColor(Color.BLACK);//设置文字颜色
		ageRuler.setTextSize(41);//设置文字大小
		ageRuler.setRatio(0.5f);
		ageRuler.setSpace(30);//设置刻度间隔


		ageRuler.setLongLineLength(100);//设置长刻线的高度
		ageRuler.setShortLineLength(80);//设置短刻线的高度
		// The ruler starts at 1920 with a step of 1, and its line count is the number of years
		// from 1920 to now, so the range grows by one each calendar year.
		ageRuler.setStartLineValue(1920);//设置刻度开始的刻线值
		ageRuler.setLines(currentYear - 1920);//设置总共有多少个刻线

		ageRuler.setSetupValue(1);//设置刻线上数值的增量
		// birthYear and age are set by hand to match the starting index (1920 + 58), because the
		// listener fires only on later changes. If the start value or index changes, these lines
		// must change with it.
		ageRuler.setCurrentLineIndex(58);
		birthYear = 1920 + 58;
		age = currentYear - birthYear;

		ageRuler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {
			// value is the year under the marker; index is not used. The age is recomputed from
			// currentYear on each move.
			@Override
			public void onItemChanged(int index, int value) {
				birthYear = value;
				LogUtil.logDebugWithTag(logTag, "onItemChanged: mBirth" + birthYear);
				age = currentYear - birthYear;
				ageText.setText(String.valueOf(age));
				LogUtil.logDebugWithTag(logTag, "onItemChanged: value:" + value + "mage:" + age);
			}
		});


		// The sex picture and label are filled before the age text, both from values that already
		// exist at this point.
		updateSexView();
		ageText.setText(String.valueOf(age));

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		ageRuler = (HeightView) findViewById(R.id.age_ruler);
		sexImage = (ImageView) findViewById(R.id.guide2_sex_iv);
		sexText = (TextView) findViewById(R.id.guide2_sex_text);
		ageText = (TextView) findViewById(R.id.guide2_age_text);
		nextButton = (Button) findViewById(R.id.guide2_nextbutton);
		backButton = (ImageView) findViewById(R.id.back);
	}

	/**
	 * The sex is read with a default of "男", so a missing value shows as male here. Any other
	 * stored value shows the female text and image.
	 */
	private void updateSexView() {
		sex = AppArgs.getInstance(PersonalSetting2.this).getString("sex", "男");
		if ("男".equals(sex)) {
			sexText.setText(R.string.male);
			sexImage.setImageResource(R.mipmap.zhuyenan);
		} else {
			sexText.setText(R.string.female);
			sexImage.setImageResource(R.mipmap.zhuyenv);
		}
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.guide2_nextbutton:
				AppArgs.getInstance(PersonalSetting2.this)
						.setString("birth", String.valueOf(birthYear) + "-" + "01-01");
				Intent intent = new Intent();
				intent.setClass(PersonalSetting2.this, PersonalSetting3.class);
				startActivity(intent);
				MyApplication.getInstance().addActivity(PersonalSetting2.this);
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Views must be found before initEvents configures the ruler and writes the labels.
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
		}
		setContentView(R.layout.activity_personalsetting2);
		initViews();
		initEvents();
		ActivityUtils.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtils.removeActivity(this);
	}
}
