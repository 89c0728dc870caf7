/*
 * Puts views into their own windows through the application's WindowManager. Every add method
 * builds its LayoutParams with params(), which picks the overlay window type and anchors the
 * window at the top-left, and the methods differ only in size and flags. addClickableView also
 * installs a touch listener that moves the window by rewriting that same params object, and it
 * tells a tap from a drag by the touch slop. Windows are taken out only through removeView,
 * because hideView just hides the view inside its window.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Shows the call views (built on the application context) in their own windows above the app.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static WindowManager windowManager() {
        return (WindowManager) ChatApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * From Android 8.0 (API 26) apps may only add overlay windows as TYPE_APPLICATION_OVERLAY, so
     * older versions get TYPE_PHONE.
     */
    public static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static WindowManager.LayoutParams params(int width, int height, int flags) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, overlayType(), flags, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, and the
        // drag code relies on that.
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    /** Full screen and focusable, so its text fields get the keyboard. */
    public static void addView(View view) {
        windowManager().addView(view, params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN));
    }

    /** Full screen, shown over the lock screen and kept on. */
    public static void attachView(View view) {
        windowManager().addView(view, params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    /** Over everything else, without taking the focus from the window below. */
    public static void addOverlayView(View view) {
        windowManager().addView(view, params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
    }

    /** A small window that can be dragged; a tap runs onClick. */
    public static void addClickableView(View view, Runnable onClick) {
        WindowManager.LayoutParams params = params(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Any movement up to this many pixels still counts as a tap.
        int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            // These hold the finger position and the window origin at ACTION_DOWN, kept for the
            // length of one gesture.
            float downX, downY;
            int startX, startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        // Returning true claims the gesture, so the MOVE and UP events that follow
                        // reach this listener.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // With a slop of 8, a 5-pixel jitter leaves moved false and still counts
                        // as a tap, although the window follows it.
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true;
                        }
                        // The new origin is the origin at the press plus the finger's travel: a
                        // start of 100 and a travel of 40 give x 140.
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        // updateViewLayout on a view that is no longer in the window manager
                        // throws, so a window that has been removed is skipped.
                        if (v.isAttachedToWindow()) {
                            windowManager().updateViewLayout(v, params);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            onClick.run();
                        }
                        return true;
                    default:
                        // Other actions, such as ACTION_CANCEL, are not consumed.
                        return false;
                }
            }
        });
        windowManager().addView(view, params);
    }

    /** Removes a view added here; a null or detached view is left alone. */
    public static void removeView(View view) {
        // Same guard as in the drag code, because removing a view that is not attached would
        // throw.
        if (view != null && view.isAttachedToWindow()) {
            windowManager().removeView(view);
        }
    }

    /**
     * The window stays in place and only its view becomes GONE.
     */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
