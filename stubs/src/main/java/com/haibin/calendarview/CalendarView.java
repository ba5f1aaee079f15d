// A small working replacement for haibin CalendarView (library not served): a month grid that pages by
// horizontal swipe, marks the days of the scheme map, reports selections (isClick false when the month
// changes, true on a tap) and has a year view of twelve months to jump to a month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private final Calendar mCurrentDay = new Calendar();
    private int mShownYear;
    private int mShownMonth;
    private Calendar mSelectedCalendar;
    private Map<String, Calendar> mSchemeDatesMap = new HashMap<>();

    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;

    /**
     * The month and year views here are single views that are redrawn and swapped by visibility.
     * The library pages both of them in ViewPagers.
     */
    private final MonthGrid mMonthGrid;
    private final YearGrid mYearGrid;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only the FrameLayout. None of the library's styleable attributes (colours,
     * year range, custom month view) are read, so the range and the look stay fixed.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDay.setYear(now.get(java.util.Calendar.YEAR));
        mCurrentDay.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mCurrentDay.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mShownYear = mCurrentDay.getYear();
        mShownMonth = mCurrentDay.getMonth();
        mSelectedCalendar = createCalendar(mShownYear, mShownMonth, mCurrentDay.getDay());
        mMonthGrid = new MonthGrid(context);
        mYearGrid = new YearGrid(context);
        mYearGrid.setVisibility(GONE);
        addView(mMonthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mYearGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurYear() {
        return mCurrentDay.getYear();
    }

    public int getCurMonth() {
        return mCurrentDay.getMonth();
    }

    public int getCurDay() {
        return mCurrentDay.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
        if (listener != null) {
            post(() -> {
                if (mCalendarSelectListener != null) {
                    mSelectedCalendar.mergeScheme(mSchemeDatesMap.get(mSelectedCalendar.toString()));
                    mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
                }
            });
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /**
     * Keys must be this stub's Calendar.toString, the hyphenated yyyy-MM-dd. The library's
     * Calendar.toString gives yyyyMMdd without separators.
     */
    public final void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        mSchemeDatesMap = mSchemeDates == null ? new HashMap<>() : mSchemeDates;
        update();
    }

    /** Redraws after the scheme map or its days have changed. */
    public final void update() {
        mSelectedCalendar.mergeScheme(mSchemeDatesMap.get(mSelectedCalendar.toString()));
        mMonthGrid.invalidate();
    }

    /** Goes back to the current month with today selected. */
    public void scrollToCurrent() {
        mYearGrid.setVisibility(GONE);
        mMonthGrid.setVisibility(VISIBLE);
        int oldYear = mShownYear;
        mShownYear = mCurrentDay.getYear();
        mShownMonth = mCurrentDay.getMonth();
        mSelectedCalendar = createCalendar(mShownYear, mShownMonth, mCurrentDay.getDay());
        mMonthGrid.invalidate();
        if (oldYear != mShownYear && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mShownYear);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
        }
    }

    /** Shows the twelve months of the given year; tapping one opens that month. */
    public void showYearSelectLayout(int year) {
        mYearGrid.mYear = Math.max(MIN_YEAR, Math.min(MAX_YEAR, year));
        mMonthGrid.setVisibility(GONE);
        mYearGrid.setVisibility(VISIBLE);
        mYearGrid.invalidate();
    }

    private Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.mergeScheme(mSchemeDatesMap == null ? null : mSchemeDatesMap.get(calendar.toString()));
        return calendar;
    }

    /** Pages to a month; its first day (today in the current month) is selected and reported. */
    private void showMonth(int year, int month) {
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        int day = (year == mCurrentDay.getYear() && month == mCurrentDay.getMonth()) ? mCurrentDay.getDay() : 1;
        mSelectedCalendar = createCalendar(year, month, day);
        mMonthGrid.invalidate();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
        }
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the month. */
    private static int firstColumn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private abstract class SwipeView extends View {
        final GestureDetector mDetector;

        SwipeView(Context context) {
            super(context);
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                        return false;
                    }
                    onSwipe(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
        }

        abstract void onTap(float x, float y);

        abstract void onSwipe(int direction);

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }

    /** Week-day header and six rows of days. */
    private class MonthGrid extends SwipeView {
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mWeekBarHeight = dp(32);
        private final float mRowHeight = dp(52);

        MonthGrid(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(15));
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeWidth(dp(1.5f));
            mStrokePaint.setColor(0xFF333333);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, resolveSize((int) (mWeekBarHeight + mRowHeight * 6), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            String[] weekdays = new DateFormatSymbols().getShortWeekdays();
            mTextPaint.setColor(0xFF999999);
            mTextPaint.setTextSize(dp(13));
            for (int i = 0; i < 7; i++) {
                canvas.drawText(weekdays[i + 1], cellWidth * (i + 0.5f), mWeekBarHeight / 2 + dp(4), mTextPaint);
            }
            mTextPaint.setTextSize(dp(15));
            int first = firstColumn(mShownYear, mShownMonth);
            int days = daysInMonth(mShownYear, mShownMonth);
            float radius = Math.min(cellWidth, mRowHeight) / 2 - dp(4);
            // Only days of the shown month are drawn, and taps on the leading and trailing cells
            // are ignored. By default the library also shows the adjacent months' days, and
            // tapping one moves to that month.
            for (int day = 1; day <= days; day++) {
                int cell = first + day - 1;
                float cx = cellWidth * (cell % 7 + 0.5f);
                float cy = mWeekBarHeight + mRowHeight * (cell / 7 + 0.5f);
                Calendar scheme = mSchemeDatesMap.get(createKey(day));
                int textColor = 0xFF333333;
                if (scheme != null && scheme.hasScheme()) {
                    int color = scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : 0xFFFF8787;
                    mFillPaint.setColor((color & 0x00FFFFFF) | 0x40000000);
                    canvas.drawCircle(cx, cy, radius, mFillPaint);
                    textColor = color | 0xFF000000;
                    if (scheme.getSchemes() != null && !scheme.getSchemes().isEmpty()) {
                        mFillPaint.setColor(scheme.getSchemes().get(0).getShcemeColor() | 0xFF000000);
                        canvas.drawCircle(cx, cy + radius - dp(5), dp(2.5f), mFillPaint);
                    }
                }
                if (mSelectedCalendar.getYear() == mShownYear && mSelectedCalendar.getMonth() == mShownMonth
                        && mSelectedCalendar.getDay() == day) {
                    canvas.drawCircle(cx, cy, radius, mStrokePaint);
                }
                boolean today = mCurrentDay.getYear() == mShownYear && mCurrentDay.getMonth() == mShownMonth
                        && mCurrentDay.getDay() == day;
                mTextPaint.setColor(today ? 0xFFE0245E : textColor);
                mTextPaint.setFakeBoldText(today);
                canvas.drawText(String.valueOf(day), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
            mTextPaint.setFakeBoldText(false);
        }

        private String createKey(int day) {
            Calendar calendar = new Calendar();
            calendar.setYear(mShownYear);
            calendar.setMonth(mShownMonth);
            calendar.setDay(day);
            return calendar.toString();
        }

        @Override
        void onTap(float x, float y) {
            if (y < mWeekBarHeight) {
                return;
            }
            int column = (int) (x / (getWidth() / 7f));
            int row = (int) ((y - mWeekBarHeight) / mRowHeight);
            int day = row * 7 + column - firstColumn(mShownYear, mShownMonth) + 1;
            if (day < 1 || day > daysInMonth(mShownYear, mShownMonth)) {
                return;
            }
            mSelectedCalendar = createCalendar(mShownYear, mShownMonth, day);
            invalidate();
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, true);
            }
        }

        @Override
        void onSwipe(int direction) {
            showMonth(mShownYear, mShownMonth + direction);
        }
    }

    /** Twelve month names of one year; a swipe changes the year. */
    private class YearGrid extends SwipeView {
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mYear;

        YearGrid(Context context) {
            super(context);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(dp(16));
        }

        /**
         * Only the month names are drawn. The library's year view draws a small day grid for each
         * month.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            String[] months = new DateFormatSymbols().getShortMonths();
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 4f;
            for (int i = 0; i < 12; i++) {
                boolean shown = mYear == mShownYear && i + 1 == mShownMonth;
                mTextPaint.setColor(shown ? 0xFFE0245E : 0xFF333333);
                canvas.drawText(months[i], cellWidth * (i % 3 + 0.5f), cellHeight * (i / 3 + 0.5f), mTextPaint);
            }
        }

        @Override
        void onTap(float x, float y) {
            int month = (int) (y / (getHeight() / 4f)) * 3 + (int) (x / (getWidth() / 3f)) + 1;
            if (month < 1 || month > 12) {
                return;
            }
            setVisibility(GONE);
            mMonthGrid.setVisibility(VISIBLE);
            showMonth(mYear, month);
        }

        @Override
        void onSwipe(int direction) {
            int year = mYear + direction;
            if (year < MIN_YEAR || year > MAX_YEAR) {
                return;
            }
            mYear = year;
            invalidate();
            if (mYearChangeListener != null) {
                mYearChangeListener.onYearChange(year);
            }
        }
    }

    /**
     * This stub never calls onCalendarOutOfRange. The library calls it when a day outside the min
     * and max range is chosen.
     */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
