/*
 * Shows a bottom-anchored dialog holding a vertical calendar, fed with a set of date strings
 * supplied by the caller. When the user picks a date, the dialog passes it to the caller's
 * onClickDate listener and closes itself. A "current day" badge shows today's day of the month,
 * and tapping it scrolls the calendar back to the latest dates. All views are looked up in
 * onCreate, so the calendar and listeners exist only once the dialog has been shown.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.calendarlibrary.MNCalendarVertical;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 *
 * 日历选择窗口
 *
 */

public class CalendarPopupWindow extends Dialog {

	private MNCalendarVertical calendarView;

	private View contentView;

	private TextView currentDayText;
	private FrameLayout currentContainer;

	Set<String> dates;

	private onClickDate dateListener;

	/**
	 * The date set is only stored here; it reaches the calendar in onCreate, so changes made to
	 * the set before the first show still take effect.
	 */
	public CalendarPopupWindow(Activity context, Set<String> dates, onClickDate dateListener) {
	    super(context, R.style.ActionSheetDialogStyle);
		this.dateListener = dateListener;
		this.dates = dates;
	}

	/**
	 * The listener is called before the dialog is dismissed, so the caller receives the date while
	 * the popup is still on screen.
	 */
	private void selectDate(Date date) {
		dateListener.onDateSelected(date);
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getResources().getDisplayMetrics();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The dialog fills the screen width and 80% of the display height, for example 1600 pixels
		// on a 2000-pixel-tall screen.
		lp.height = (int) (d.heightPixels * 0.8);
		dialogWindow.setAttributes(lp);

		contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_calendar, null);
		setContentView(contentView);

		calendarView = (MNCalendarVertical) contentView.findViewById(R.id.mnCalendarVertical);

		currentDayText = (TextView) contentView.findViewById(R.id.tv_current_day);
		currentContainer = (FrameLayout) contentView.findViewById(R.id.fl_current);
		// Today's day of the month is read once, when the dialog is created, so the badge does not
		// change if a reused dialog stays open past midnight.
		currentDayText.setText("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		// Every range-choose event from the calendar goes through selectDate, so any pick also
		// closes the dialog.
		calendarView.setOnCalendarRangeChooseListener((date -> selectDate(date)));

		calendarView.setDataList(dates);
		
		setCanceledOnTouchOutside(true);

		currentContainer.setOnClickListener((view -> onCurrentDayClicked(view)));
	}
	
	private void onCurrentDayClicked(View v){
		calendarView.scrollToLatest();
	}

	public interface onClickDate{
		void onDateSelected(Date date);
	}
}
