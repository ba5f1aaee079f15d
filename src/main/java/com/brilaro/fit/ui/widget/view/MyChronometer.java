/*
 * Shows the time elapsed since a base timestamp as text, ticking once per second while the view is
 * both started and attached to a window. start, stop, attach, detach and visibility changes all
 * lead into updateRunning, which is the only place that begins or ends the tick loop. The Handler
 * then reposts itself every 1000 ms and stops once running is false. Each tick formats the elapsed
 * seconds, optionally wraps them in a caller-supplied format string, and notifies the tick
 * listener.
 */
package com.brilaro.fit.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import com.brilaro.fit.ProductList.utils.LogUtil;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

@RemoteViews.RemoteView
public class MyChronometer extends AppCompatTextView {
    private OnChronometerTickListener tickListener;
    /**
     * Reference point in SystemClock.elapsedRealtime milliseconds; the shown time is now minus
     * this value, so any value passed to setBase must come from the same clock.
     */
    private long base;
    /**
     * started records what the caller asked for, while running records whether ticks are actually
     * scheduled; only updateRunning changes running, which keeps it equal to started && attached.
     */
    private boolean started;
    private boolean running;
    private boolean attached;
    private String format;
    /**
     * Makes a bad format string log one warning rather than one on every tick.
     */
    private boolean illegalFormatWarned;
    private Formatter formatter;
    private Object[] formatArgs = new Object[1];
    private StringBuilder formatBuilder;
    private Locale locale;
    /**
     * Reused by DateUtils.formatElapsedTime on every tick, so no new buffer is allocated each
     * second.
     */
    private StringBuilder timeBuffer = new StringBuilder(8);

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // A message delivered after running turned false ends here without reposting, so the
            // loop stops.
            if (running ) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                LogUtil.logDebugWithTag("MyChronometer","dispatchChronometerTick 111");
                // Each handled message queues the next one 1000 ms later; what code 2 is the one
                // updateRunning removes.
                sendMessageDelayed(Message.obtain(this, 2), 1000L);
            }
        }
    };

    public interface OnChronometerTickListener {
        void onChronometerTick(MyChronometer mcl);
    }

    public MyChronometer(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The display starts at 00:00, with base set to the moment of construction.
        this.resetBase();
    }

    private void resetBase()
    {
        this.base = SystemClock.elapsedRealtime();
        this.updateText(this.base);
    }

    public long getBase() {
        return this.base;
    }

    public void setBase(long base) {
        this.base = base;
        // The listener is notified before the text is refreshed, so a listener reading getText
        // here still sees the value computed from the old base.
        dispatchTick();
        LogUtil.logDebugWithTag("MyChronometer","dispatchChronometerTick 333");
        this.updateText(SystemClock.elapsedRealtime());
    }

    public void setFormat(String format) {
        this.format = format;
        // The builder is created once and kept even if the format later becomes null; the
        // Formatter in updateText writes into it.
        if (format != null && this.formatBuilder == null) {
            this.formatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    public String getFormat() {
        return this.format;
    }

    public void setOnChronometerTickListener(MyChronometer.OnChronometerTickListener listener) {
        this.tickListener = listener;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return this.tickListener;
    }

    //开始
    public void start() {
        this.setStarted(true);
    }

    //结束
    public void stop() {
        this.setStarted(false);
    }

    /**
     * Running needs both started and attached; window visibility is not part of the check.
     */
    public void setStarted(boolean started) {
        this.started = started;
        this.updateRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.updateRunning();
        LogUtil.logDebugWithTag("MyChronmeter", "onDetachedFromWindow()" + this.attached);
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyChronometer.class.getName());
    }

    @Override
    @SuppressLint("NewApi")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyChronometer.class.getName());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.updateRunning();
    }

    private synchronized void updateText(long now) {
        // Example: base 10,000 and now 75,400 give 65 whole seconds, formatted as 01:05; with the
        // format "Time: %s" the view shows Time: 01:05. Integer division truncates, so a second is
        // shown only once it has fully passed.
        long elapsedSeconds = (now - this.base) / 1000L;
        String text = DateUtils.formatElapsedTime(this.timeBuffer, elapsedSeconds);
        if (this.format != null) {
            Locale loc = Locale.getDefault();
            // The Formatter is rebuilt when the default locale changes, so locale-sensitive
            // conversions follow the current locale.
            if (this.formatter == null || !loc.equals(this.locale)) {
                this.locale = loc;
                this.formatter = new Formatter(this.formatBuilder, loc);
            }
            this.formatBuilder.setLength(0);
            this.formatArgs[0] = text;
            try {
                this.formatter.format(this.format, this.formatArgs);
                text = this.formatBuilder.toString();
            } catch (IllegalFormatException e) {
                if (!this.illegalFormatWarned) {
                    this.illegalFormatWarned = true;
                    Log.w("Chronometer", "Illegal format string: " + this.format);
                }
            }
        }

        this.setText(text);
    }

    private void updateRunning() {
        boolean shouldRun = this.started && this.attached;
        // Only a change of state acts, so repeated start calls or visibility changes while already
        // running never queue a second tick loop.
        if (shouldRun != this.running) {
            if (shouldRun) {
                // The text is refreshed and the listener notified at once, so the view does not
                // wait a full second to show the current value.
                this.updateText(SystemClock.elapsedRealtime());
                this.dispatchTick();
                LogUtil.logDebugWithTag("MyChronometer","dispatchChronometerTick 222");
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 2), 1000L);
            } else {
                // Removing the pending message stops the loop; base is left unchanged, so a later
                // start counts from the same base, stopped time included.
                this.handler.removeMessages(2);
            }

            this.running = shouldRun;
        }

    }

    /**
     * Package-visible so both the handler and setBase can fire it; it does nothing when no
     * listener is set.
     */
    void dispatchTick() {
        if (this.tickListener != null) {
            this.tickListener.onChronometerTick(this);
        }

    }
}
