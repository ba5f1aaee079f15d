/*
 * Bottom-anchored dialog that offers two alternative units for one setting, chosen by Type: metric
 * or imperial, 24- or 12-hour clock, Celsius or Fahrenheit. onCreate inflates the bound layout,
 * fills the title and both option labels for the type, and checks the starting option. Tapping an
 * option checks its icon and reports 0 or 1 to the OnSelectItemValue listener at once, then
 * dismisses 100 ms later on the main thread; cancel only dismisses.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.brilaro.fit.R;
import com.brilaro.fit.databinding.DialogUnitSetBinding;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 *  单位选择对话框
 */
public class UnitSettingDialog extends Dialog {

	/**
	 * Null until onCreate inflates it, so the text and selection helpers may only run from
	 * onCreate onward.
	 */
	DialogUnitSetBinding binding;
	Context context;
	Type type;
	private OnSelectItemValue listener;
	/**
	 * Starting selection: 0 checks the first option, any other value checks the second.
	 */
	int unitIndex;

	public enum Type {
		TIMEFORMATTER,
		METRIC,
		WEATHER,
	}

	public UnitSettingDialog(Context context, Type type, int index, OnSelectItemValue onSelectItemValue) {
		super(context, R.style.ActionSheetDialogStyle);
		this.listener = onSelectItemValue;
		this.context = context;
		this.type = type;
		this.unitIndex = index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();// 得到对话框窗口
		// Anchored to the bottom with zero decor padding so the layout meets the screen edges
		// instead of sitting inside the window's insets.
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		binding = (DialogUnitSetBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_unit_set, null, false);
		setContentView(binding.getRoot());
		// Texts and icons are set only after setContentView, because both write into views the
		// binding has just created.
		setUnitTexts(type);
		updateUnitSelection(unitIndex);

		binding.firstUnitLayout.setOnClickListener(this::onFirstUnitClick);
		binding.cancelButton.setOnClickListener(this::onCancelClick);
		binding.secondUnitLayout.setOnClickListener(this::onSecondUnitClick);
	}
	
	// 设置单位文本
	private void setUnitTexts(Type type) {
		switch (type) {
			case METRIC: //测量单位
				binding.titleText.setText(R.string.metricUnitSet);
				binding.firstUnitText.setText(R.string.metric);
				binding.secondUnitText.setText(R.string.imperial);
				break;
			case TIMEFORMATTER: //时间格式设置
				binding.titleText.setText(R.string.timeFormatSet);
				binding.firstUnitText.setText(R.string.hourClock24);
				binding.secondUnitText.setText(R.string.hourClock12);
				break;
			case WEATHER:
				binding.titleText.setText(R.string.temperature_unit);
				binding.firstUnitText.setText(R.string.celsiusFormat);
				binding.secondUnitText.setText(R.string.fahrenheitFormat);
				break;
		}
	}
	
	// 更新单位选择
	private void updateUnitSelection(int unitIndex) {
		if (unitIndex == 0) {
			binding.firstUnitIcon.setImageResource(R.mipmap.unit_selected);
			binding.secondUnitIcon.setImageResource(R.mipmap.unit_unselect);
		} else {
			binding.secondUnitIcon.setImageResource(R.mipmap.unit_selected);
			binding.firstUnitIcon.setImageResource(R.mipmap.unit_unselect);
		}
	}
	
	// 处理第一个单位点击
	private void onFirstUnitClick(View view) {
		// Without a listener the tap changes nothing, since the icon update, callback and dismiss
		// all sit inside this check.
		if (listener != null) {
			updateUnitSelection(0); // 选中第一个单位
			listener.onOk(0);
			// The 100 ms delay keeps the newly checked icon visible briefly before closing;
			// observeOn moves the dismiss back to the main thread because the timer fires on a
			// background scheduler.
			Flowable.timer(100, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::dismissAfterFirstUnitClick);
		}
	}

	private void dismissAfterFirstUnitClick(Long l) throws Exception {
		dismiss();
	}
	
	// 处理第二个单位点击
	private void onSecondUnitClick(View view) {
		if (listener != null) {
			updateUnitSelection(1); // 选中第二个单位
			// Same order as the first option: icon, callback with 1, then delayed dismiss.
			listener.onOk(1);
			Flowable.timer(100, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::dismissAfterSecondUnitClick);
		}
	}

	private void dismissAfterSecondUnitClick(Long l) throws Exception {
		dismiss();
	}

	// 取消按钮点击
	private void onCancelClick(View view) {
		dismiss();
	}

	/**
	 * Receives 0 for the first option or 1 for the second; cancel never calls it.
	 */
	public interface OnSelectItemValue {
		void onOk(int selectValue);
	}
	
}
