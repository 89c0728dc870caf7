/*
 * A TextView meant to show the date as month/day/four-digit year, without leading zeros. On attach
 * it clears tickerStopped, creates a Handler on the attaching thread, wraps this view in a
 * DateTickRunnable and runs it once at once. On detach it only sets tickerStopped. The static
 * accessors expose the flag, ticker and handler to outside code.
 */
package com.elrelix.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.DateTickRunnable;

public class CustomDigitalDate extends TextView {

    public Calendar mCalendar;

    /**
     * M and d print without padding; yyyy prints the full year.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy");

    public Runnable ticker;
    public Handler handler;
    public boolean tickerStopped = false;

    public CustomDigitalDate(Context context) {
        super(context);
        initClock();
    }

    public CustomDigitalDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock();
    }

    public static boolean isTickerStopped(CustomDigitalDate date) {
        return date.tickerStopped;
    }

    public static Runnable getTicker(CustomDigitalDate date) {
        return date.ticker;
    }

    public static Handler getHandler(CustomDigitalDate date) {
        return date.handler;
    }

    public final void initClock() {

        // Only the first call creates the Calendar.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared before restarting, so a re-attached view ticks again.
        tickerStopped = false;
        super.onAttachedToWindow();

        // Bound to the current thread's Looper, the UI thread during attach.
        handler = new Handler();

        ticker = new DateTickRunnable(this);

        ticker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching leaves the handler and ticker in place and only raises the flag.
        tickerStopped = true;
    }

}
