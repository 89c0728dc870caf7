// Stand-in for ExoPlayer 2.x's com.google.android.exoplayer2.ui.DefaultTimeBar: a plain View that
// draws played and buffered parts of a bar and turns a drag along it into scrub events (start, move,
// stop; a cancelled touch stops with canceled=true). With no known duration it does not scrub.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultTimeBar extends View implements TimeBar {

    private final CopyOnWriteArrayList<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint unplayedPaint = new Paint();
    private final Paint bufferedPaint = new Paint();
    private final Paint playedPaint = new Paint();
    private long durationMs;
    private long positionMs;
    private long bufferedPositionMs;
    private boolean scrubbing;
    private long scrubPositionMs;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours here are fixed and attrs only reaches View, unlike ExoPlayer's
        // DefaultTimeBar, which reads its played, buffered and unplayed colours from the layout
        // attributes.
        unplayedPaint.setColor(0x33FFFFFF);
        bufferedPaint.setColor(0xCCFFFFFF);
        playedPaint.setColor(Color.WHITE);
    }

    public void addListener(OnScrubListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(OnScrubListener listener) {
        listeners.remove(listener);
    }

    public void setPosition(long position) {
        positionMs = position;
        invalidate();
    }

    public void setBufferedPosition(long bufferedPosition) {
        bufferedPositionMs = bufferedPosition;
        invalidate();
    }

    public void setDuration(long duration) {
        durationMs = duration;
        if (scrubbing && duration <= 0) {
            stopScrubbing(true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || durationMs <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                scrubPositionMs = positionAt(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnScrubListener listener : listeners) {
                    listener.onScrubStart(this, scrubPositionMs);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    scrubPositionMs = positionAt(event.getX());
                    for (OnScrubListener listener : listeners) {
                        listener.onScrubMove(this, scrubPositionMs);
                    }
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        scrubPositionMs = positionAt(event.getX());
                    }
                    stopScrubbing(event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (right <= left) {
            return;
        }
        int barHeight = Math.max(1, Math.min(getHeight(), 4 * (int) getResources().getDisplayMetrics().density));
        int top = (getHeight() - barHeight) / 2;
        int bottom = top + barHeight;
        canvas.drawRect(left, top, right, bottom, unplayedPaint);
        canvas.drawRect(left, top, xOf(bufferedPositionMs, left, right), bottom, bufferedPaint);
        long shown = scrubbing ? scrubPositionMs : positionMs;
        float playedRight = xOf(shown, left, right);
        canvas.drawRect(left, top, playedRight, bottom, playedPaint);
        canvas.drawCircle(playedRight, (top + bottom) / 2f, barHeight * 1.5f, playedPaint);
    }

    private void stopScrubbing(boolean canceled) {
        scrubbing = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        for (OnScrubListener listener : listeners) {
            listener.onScrubStop(this, scrubPositionMs, canceled);
        }
        invalidate();
    }

    /** The position under x, from 0 at the bar's left end to the duration at its right end. */
    private long positionAt(float x) {
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingRight() - left;
        if (width <= 0) {
            return 0;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        return (long) (fraction * durationMs);
    }

    private float xOf(long timeMs, int left, int right) {
        if (durationMs <= 0) {
            return left;
        }
        float fraction = Math.max(0f, Math.min(1f, (float) timeMs / durationMs));
        return left + fraction * (right - left);
    }
}
