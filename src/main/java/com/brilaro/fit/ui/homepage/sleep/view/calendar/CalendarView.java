/*
 * A subclass fills the rows through setCell, one Cell per day, and the rows array is the only
 * state that drawing reads. setCell does not redraw by itself. onSizeChanged sets the cell size,
 * and onDraw turns the row index and column into cell centres. onTouchEvent turns a short tap back
 * into a column and row for the subclass's onCellClick.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Base of the month grid: 6 rows of 7 cells, each cell a day with its state, record state and a
 * goal progress (0 to 100). It draws the day numbers with a progress ring around each day of the
 * shown month, a filled circle for the clicked day, and reports taps to onCellClick. When its
 * size is known it tells the listener the cell height (onMeasureCellHeight).
 */
public abstract class CalendarView extends View {

    /**
     * PAST_MONTH_DAY and NEXT_MONTH_DAY are not drawn. CLICK_DAY gets the filled disc, TODAY gets
     * coloured text, and every other state gets the plain ring.
     */
    public enum State {
        CURRENT_MONTH_DAY,
        PAST_MONTH_DAY,
        NEXT_MONTH_DAY,
        TODAY,
        CLICK_DAY
    }

    /**
     * Six rows of seven cover any month's weeks. A null row or cell is skipped when drawing.
     */
    protected Row[] rows = new Row[6];

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    /**
     * The largest finger travel, in pixels, that still counts as a tap.
     */
    private final int touchSlop;
    private float cellWidth;
    private float cellHeight;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dip2px(context, 14));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dip2px(context, 2));
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void previousMonth();

    public abstract void nextMonth();

    public abstract void onCellClick(int column, int row);

    public abstract CustomDate getClickDate();

    public abstract int getClickRow();

    public abstract CustomDate getShowDate();

    public abstract OnCalenderListener getOnCalenderListener();

    public abstract void setOnCalenderListener(OnCalenderListener calenderListener);

    /**
     * Fills one cell; the row must have been created first.
     */
    protected void setCell(int row, int column, CustomDate date, State state, RecordState recordState, int progress) {
        // A missing row is created here on first use. Row must be 0 to 5 and column 0 to 6, or the
        // array access throws.
        if (rows[row] == null) {
            rows[row] = new Row(row);
        }
        rows[row].cells[column] = new Cell(date, state, recordState, progress);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, width 1080 gives cells 154.28 wide, and the listener receives 154.
        cellWidth = w / 7f;
        // Cells are square; the pager is sized to the rows the month needs.
        cellHeight = cellWidth;
        OnCalenderListener listener = getOnCalenderListener();
        if (listener != null) {
            // The value is sent only if a listener is already set, so a listener attached later
            // misses it until the size changes again.
            listener.onMeasureCellHeight((int) cellHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Falls back to the current width when drawing happens before onSizeChanged has set the
        // size.
        if (cellWidth <= 0) {
            cellWidth = getWidth() / 7f;
            cellHeight = cellWidth;
        }
        int themeColor = getResources().getColor(R.color.themeColor);
        // Half the cell minus two stroke widths keeps the ring inside its cell. For example, cell
        // 154 and stroke 6 give radius 65.
        float radius = Math.min(cellWidth, cellHeight) / 2 - ringPaint.getStrokeWidth() * 2;
        for (Row row : rows) {
            if (row == null) {
                continue;
            }
            for (int column = 0; column < 7; column++) {
                Cell cell = row.cells[column];
                if (cell == null) {
                    continue;
                }
                float cx = cellWidth * column + cellWidth / 2;
                float cy = cellHeight * row.index + cellHeight / 2;
                boolean otherMonth = cell.state == State.PAST_MONTH_DAY || cell.state == State.NEXT_MONTH_DAY;
                if (otherMonth) {
                    // Days of the neighbouring months only fill the grid; they are left blank.
                    continue;
                }
                ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                if (cell.state == State.CLICK_DAY) {
                    fillPaint.setColor(themeColor);
                    canvas.drawCircle(cx, cy, radius, fillPaint);
                    textPaint.setColor(0xFFFFFFFF);
                } else {
                    ringPaint.setColor(0xFFEFEFEF);
                    // A light grey full ring forms the track under the progress arc.
                    canvas.drawArc(ringRect, 0, 360, false, ringPaint);
                    if (cell.progress > 0) {
                        ringPaint.setColor(themeColor);
                        // The arc starts at the top (-90 degrees) and runs clockwise. Progress 25
                        // sweeps 90 degrees, and any value above 100 draws a full circle.
                        canvas.drawArc(ringRect, -90, 360f * Math.min(cell.progress, 100) / 100f, false, ringPaint);
                    }
                    textPaint.setColor(cell.state == State.TODAY ? themeColor : 0xFF434343);
                }
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Subtracting half of ascent plus descent centres the digits vertically on cy,
                // because ascent is negative.
                canvas.drawText(String.valueOf(cell.date.day), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is needed to receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // A tap counts only if the finger moved less than the touch slop on both axes. For
                // example, x 500 with cells 154 wide gives column 3.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop && cellWidth > 0) {
                    onCellClick((int) (x / cellWidth), (int) (y / cellHeight));
                    // performClick lets click listeners and accessibility services see the tap.
                    performClick();
                }
                return true;
            default:
                // Moves, cancels and other actions go to the default handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public static class Cell {
        public CustomDate date;
        public State state;
        public RecordState recordState;
        /**
         * Goal progress from 0 to 100. Drawing caps it at 100 and shows no arc at 0 or below.
         */
        public int progress;

        public Cell(CustomDate date, State state, RecordState recordState, int progress) {
            this.date = date;
            this.state = state;
            this.recordState = recordState;
            this.progress = progress;
        }
    }

    public static class Row {
        public int index;
        public Cell[] cells = new Cell[7];

        public Row(int index) {
            this.index = index;
        }
    }
}
