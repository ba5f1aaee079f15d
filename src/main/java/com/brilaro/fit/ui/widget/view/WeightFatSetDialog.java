/*
 * Bottom sheet for picking a body fat or muscle percentage with an integer picker and a one-digit
 * decimal picker. The constructor splits the starting value's text into integer and decimal
 * strings; onCreate calls init, which finds the views, fills the pickers for the type and keeps
 * integerPart and decimalPart in step with each picker change. OK passes both strings to the
 * listener and dismisses; cancel only dismisses.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.MCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  体脂率 设置对话框
 */
public class WeightFatSetDialog extends Dialog implements android.view.View.OnClickListener {

	private final String logTag = WeightFatSetDialog.class.getSimpleName();
	OnSelectItemValue listener;
	private Context context;
	Type type;
	String tipText = "";

	NumberPickerView integerPicker;
	NumberPickerView decimalPicker;
	TextView okButton;
	TextView cancelButton;
	TextView tipView;
	/**
	 * Current choice kept as displayed text rather than numbers; these two strings are exactly
	 * what onOk receives.
	 */
	String integerPart = null; // 整数部分
	String decimalPart = null;

	private String[] integerValues; // 整数选项
	private String[] decimalValues; // 小数选项

	public enum Type {
		FAT,
		MUSCLE,
	}

	public WeightFatSetDialog(Context context, float value, Type type, String tip, OnSelectItemValue listener) {
		super(context, R.style.ActionSheetDialogStyle);
		this.context = context;
		this.type = type;
		String valueText = "" + MCommonUtil.keepOneDecimalStringNoRound(value);
		// A text such as "23.5" yields "23" and "5".
		integerPart = valueText.split("\\.")[0];
		decimalPart = valueText.split("\\.")[1];
		this.listener = listener;
		tipText = tip;
	}

	private void populatePickers() {
		List<String> integerList = new ArrayList<>();
		List<String> decimalList = new ArrayList<>();

		// FAT offers whole values 1 to 45, MUSCLE 1 to 100; both use decimal digits 0 to 9.
		if (type == Type.FAT) {
			for (int i = 1; i <= 45; i++) {
				integerList.add("" + i);
			}
			integerValues = integerList.toArray(new String[integerList.size()]);

			decimalList.clear();
			for (int i = 0; i <= 9; i++) {
				decimalList.add("" + i);
			}
		} else {
			for (int i = 1; i <= 100; i++) {
				integerList.add("" + i);
			}
			integerValues = integerList.toArray(new String[integerList.size()]);

			decimalList.clear();
			for (int i = 0; i <= 9; i++) {
				decimalList.add("" + i);
			}
		}
		decimalValues = decimalList.toArray(new String[decimalList.size()]);

		int integerIndex = integerList.indexOf(integerPart);
		int decimalIndex = decimalList.indexOf(decimalPart);
		// A starting value outside the range falls back to the first entry and integerPart is
		// reset to match, so FAT starting at "50" shows and reports "1".
		if (integerIndex < 0) {
			integerIndex = 0;
			integerPart = integerValues[integerIndex];
		}
		integerPicker.setDisplayedValuesAndPickedIndex(integerValues, integerIndex,
				false);
		decimalPicker.setDisplayedValuesAndPickedIndex(decimalValues, decimalIndex,
				false);
	}

	/**
	 * Pads an odd-length string with one leading zero so its length is even: "5" becomes "05",
	 * "123" becomes "0123", and "12" comes back unchanged.
	 */
	public static String formatData(String text) {
		if (text.length() % 2 == 1) {
			text = "0" + text;
		}
		return text;
	}

	public interface OnSelectItemValue {
		void onOk(String selectInvertValue, String tenValue);
		void onCancel();
	}

	public void init() {
		View conentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_bodfatsetting, null);

		integerPicker = (NumberPickerView) conentView.findViewById(R.id.picker_hour);
		decimalPicker = (NumberPickerView) conentView.findViewById(R.id.picker_minute);
		okButton = (TextView) conentView.findViewById(R.id.txtOk);
		cancelButton = (TextView) conentView.findViewById(R.id.txtCancel);
		tipView = (TextView) conentView.findViewById(R.id.txtTip);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setContentView(conentView);

		tipView.setText(tipText);

		// Must run after the pickers are looked up above, since it writes their displayed values
		// and picked indexes.
		populatePickers();

		integerPicker.setHintText("");
		decimalPicker.setHintText("%");

		integerPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerView numberPickerView, int i, int i1) {
				// i1 is the newly picked index into the same array the picker displays, so the
				// stored text always matches what is shown.
				integerPart = integerValues[i1];
			}
		});

		decimalPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerView numberPickerView, int i, int i1) {
				decimalPart = decimalValues[i1];
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtOk:// 确定
			// OK dismisses only when a listener is set; the callback fires before the dialog
			// closes.
			if (listener != null) {
				listener.onOk(integerPart, decimalPart);
				dismiss();
			}
			break;
		case R.id.txtCancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();// 得到对话框窗口
		// Anchored to the bottom with zero decor padding so the sheet meets the screen edges.
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		init();
	}

}
