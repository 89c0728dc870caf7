/*
 * A TextView meant to show the time of day as HH:mm. Attaching to a window clears tickerStopped,
 * creates a Handler on the attaching thread, wraps this view in a ClockTickRunnable and runs it
 * once straight away. Detaching only sets tickerStopped. The static accessors expose the flag,
 * ticker and handler to outside code.
 */
package com.elrelix.custom_views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.ClockTickRunnable;

@SuppressWarnings("unused")
public class CustomDigitalClock extends TextView {

    public Calendar mCalendar;

    /**
     * A 24-hour pattern with leading zeros, such as 09:05 or 17:30.
     */
    public SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    public Runnable ticker;
    public Handler handler;
    public boolean tickerStopped = false;

    public CustomDigitalClock(Context context) {
        super(context);
        initClock(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClock(context);
    }

    public static boolean isTickerStopped(CustomDigitalClock clock) {
        return clock.tickerStopped;
    }

    public static Runnable getTicker(CustomDigitalClock clock) {
        return clock.ticker;
    }

    public static Handler getHandler(CustomDigitalClock clock) {
        return clock.handler;
    }

    public final void initClock(Context context) {
        context.getResources();

        // The Calendar is created once and kept across calls.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // The flag is cleared first, so a view that is detached and attached again starts ticking
        // afresh.
        tickerStopped = false;
        super.onAttachedToWindow();

        // The no-argument Handler binds to the current thread's Looper, which here is the UI
        // thread running attach.
        handler = new Handler();

        ticker = new ClockTickRunnable(this);

        // The first run happens synchronously inside onAttachedToWindow.
        ticker.run();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tickerStopped = true;
    }

}
