/*
 * First setup step, where the user picks a sex. Setting up the events writes the default "男" into
 * AppArgs, and each tap on a sex layout overwrites it and swaps the label colours. Next opens
 * PersonalSetting2, which reads the stored sex.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

public class PersonalSetting1 extends Activity implements View.OnClickListener {
	private Button nextButton;
	private AppArgs appArgs;
	private LinearLayout manLayout;
	private LinearLayout womanLayout;
	private TextView manText;
	private TextView womanText;
	
	/**
	 * appArgs is first obtained here, so onClick relies on this running during onCreate. The
	 * default sex is rewritten each time the screen is created, replacing any earlier choice.
	 */
	private void initEvents() {
		
		nextButton.setOnClickListener(this);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		appArgs=AppArgs.getInstance(PersonalSetting1.this);
		appArgs.setString("sex", "男");
	}
	/**
	 * findViewById only finds these views after setContentView, which is why onCreate calls this
	 * first.
	 */
	private void initViews() {
		nextButton = (Button) findViewById(R.id.guide1_nextbutton);
		manLayout = (LinearLayout) findViewById(R.id.nan_ll);
		womanLayout = (LinearLayout) findViewById(R.id.nv_ll);
		manText = (TextView) findViewById(R.id.nan_text);
		womanText = (TextView) findViewById(R.id.nv_text);
	}
	@Override
	public Resources getResources() {//还原字体大小
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide1_nextbutton:
			Intent intent=new Intent();
			intent.setClass(PersonalSetting1.this, PersonalSetting2.class);
			startActivity(intent);
			// The activity is registered with MyApplication instead of being finished, so it stays
			// on the back stack until MyApplication finishes its tracked activities.
			MyApplication.getInstance().addActivity(PersonalSetting1.this);
			break;
		case R.id.nan_ll:
			appArgs.setString("sex", "男");
			manText.setTextColor(Color.parseColor("#F98f4d"));
			womanText.setTextColor(Color.parseColor("#282828"));

			break;
		case R.id.nv_ll:
			appArgs.setString("sex", "女");
			manText.setTextColor(Color.parseColor("#282828"));
			womanText.setTextColor(Color.parseColor("#F98f4d"));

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
		// The order is layout, then views, then events, because initEvents uses the views found by
		// initViews.
		super.onCreate(savedInstanceState);
		StatusBarUtil.setTranslucentStatus(this);
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
		}
		setContentView(R.layout.activity_personalsetting1);
		initViews();
		initEvents();
		ActivityUtils.addActivity(this);
	}
}
