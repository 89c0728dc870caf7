/*
 * Touch handler for the scalable call layout that tells taps apart from vertical drags. While the
 * transfer layout is visible, a drag chooses a top or bottom option. A press stores the start
 * position and time in the owning CallLayoutController and clears the choice; a move drags the
 * layout and highlights an option once past the threshold. A release reports a tap and, if the
 * transfer layout is showing, acts on the chosen option and animates the layout back. It returns
 * false, so it never consumes the event.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class TransferTouchListener implements View.OnTouchListener {
    /**
     * Half of 20% of the layout height, set on each press. onDragMove doubles it, so for a
     * 1000-pixel layout this is 100 and a drag must pass 200 pixels.
     */
    public float dragThreshold;
    public final CallLayoutController owner;
    /**
     * Raw screen Y of the press; raw coordinates stay fixed while the layout itself moves under
     * the finger.
     */
    public float startRawY;

    public TransferTouchListener(CallLayoutController callLayoutController) {
        this.owner = callLayoutController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger2.debug("TransferCallAnimation", "scalableLayoutTouchOverlay touch,  isTransferCallLayoutVisible: " + CallLayoutController.isTransferLayoutVisible(this.owner));
        int action = motionEvent.getAction();
        // ACTION_DOWN resets the choice and threshold, then stores view-relative X, Y and the time
        // for the tap test.
        if (action == 0) {
            onPressStart(motionEvent);
            CallLayoutController.setDownX(this.owner, motionEvent.getX());
            CallLayoutController.setDownY(this.owner, motionEvent.getY());
            CallLayoutController.setDownTime(this.owner, System.currentTimeMillis());
        } else if (action == 1) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            if (isTap(CallLayoutController.getDownX(this.owner), x, CallLayoutController.getDownY(this.owner), y)) {
                CallLayoutController.getListener(this.owner).onLayoutTapped();
            }
            // Only when the transfer layout is showing does the release act on the chosen option
            // and restore the layout.
            if (CallLayoutController.isTransferLayoutVisible(this.owner)) {
                resetTransferState();
            }
        } else if (action == 2 && CallLayoutController.isTransferLayoutVisible(this.owner)) {
            onDragMove(motionEvent);
        }
        return false;
    }

    // A tap stays within the touch slop and lasts at most 200 ms.
    public final boolean isTap(float f, float f2, float f3, float f4) {
        float abs = Math.abs(f - f2);
        float abs2 = Math.abs(f3 - f4);
        return !(abs > CallLayoutController.getTouchSlop(this.owner)) && !(abs2 > CallLayoutController.getTouchSlop(this.owner)) && System.currentTimeMillis() - CallLayoutController.getDownTime(this.owner) <= 200;
    }

    public final void resetTransferState() {
        // Code 1, set by an upward drag, runs the top option and code 2, set by a downward drag,
        // runs the bottom one; 0 only restores. The chosen option's colors return to the default
        // before the listener is notified.
        int l = CallLayoutController.getSelectedOption(this.owner);
        if (l != 1) {
            if (l == 2) {
                CallLayoutController.getBottomOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
                CallLayoutController.getBottomOptionView(this.owner).getCompoundDrawables()[3].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
                CallLayoutController.getListener(this.owner).onBottomOptionSelected();
            }
        } else {
            CallLayoutController.getTopOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
            CallLayoutController.getTopOptionView(this.owner).getCompoundDrawables()[1].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
            CallLayoutController.getListener(this.owner).onTopOptionSelected();
        }
        // Whatever was chosen, the transfer layout is hidden and the layout slides back to
        // translation 0 over 300 ms, with scale arguments 0.8 and 1.0.
        CallLayoutController.setTransferLayoutVisible(this.owner, false);
        CallLayoutController.restoreLayout(this.owner);
        CallLayoutController.getScalableLayout(this.owner).animate().translationY(0.0f).setDuration(300);
        CallLayoutController callLayoutController = this.owner;
        CallLayoutController.animateScale(callLayoutController, CallLayoutController.getScalableLayout(callLayoutController), 0.8f, 1.0f);
    }

    /**
     * Highlights the bottom option and resets the top one; onDragMove pairs this with code 2.
     * Index 3 of getCompoundDrawables is the bottom drawable.
     */
    public final void selectFirstOption() {
        CallLayoutController.getTopOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
        CallLayoutController.getTopOptionView(this.owner).getCompoundDrawables()[1].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
        CallLayoutController.getBottomOptionView(this.owner).setTextColor(CallLayoutController.getHighlightColor(this.owner));
        CallLayoutController.getBottomOptionView(this.owner).getCompoundDrawables()[3].setColorFilter(CallLayoutController.getHighlightColor(this.owner), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Highlights the top option, whose drawable is index 1 (top), and resets the bottom one;
     * onDragMove pairs this with code 1.
     */
    public final void selectSecondOption() {
        CallLayoutController.getTopOptionView(this.owner).setTextColor(CallLayoutController.getHighlightColor(this.owner));
        CallLayoutController.getTopOptionView(this.owner).getCompoundDrawables()[1].setColorFilter(CallLayoutController.getHighlightColor(this.owner), PorterDuff.Mode.SRC_IN);
        CallLayoutController.getBottomOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
        CallLayoutController.getBottomOptionView(this.owner).getCompoundDrawables()[3].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns both options to the default color; the caller sets the choice code separately.
     */
    public final void resetColors() {
        CallLayoutController.getTopOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
        CallLayoutController.getTopOptionView(this.owner).getCompoundDrawables()[1].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
        CallLayoutController.getBottomOptionView(this.owner).setTextColor(CallLayoutController.getDefaultColor(this.owner));
        CallLayoutController.getBottomOptionView(this.owner).getCompoundDrawables()[3].setColorFilter(CallLayoutController.getDefaultColor(this.owner), PorterDuff.Mode.SRC_IN);
    }

    public final void onPressStart(MotionEvent motionEvent) {
        CallLayoutController.setSelectedOption(this.owner, 0);
        this.dragThreshold = (CallLayoutController.getScalableLayout(this.owner).getHeight() * 0.19999999f) / 2.0f;
        this.startRawY = motionEvent.getRawY();
    }

    public final void onDragMove(MotionEvent motionEvent) {
        // Offset from the press; a negative value means the finger moved up.
        float rawY = motionEvent.getRawY() - this.startRawY;
        boolean movingUp = rawY < 0.0f;
        boolean aboveThreshold = Math.abs(rawY) > this.dragThreshold * 2.0f;
        // The choice is cleared on every move and set again only while past the threshold, so
        // dragging back toward the start undoes it.
        CallLayoutController.setSelectedOption(this.owner, 0);
        if (aboveThreshold) {
            // Up past the threshold picks the top option if the owner allows it, down picks the
            // bottom one, and a disallowed direction only clears the highlights. With a threshold
            // of 100, a rawY of -250 gives code 1 and -150 gives 0.
            if (!movingUp || !CallLayoutController.canSelectTopOption(this.owner)) {
                if (movingUp || !CallLayoutController.canSelectBottomOption(this.owner)) {
                    resetColors();
                } else {
                    selectFirstOption();
                    CallLayoutController.setSelectedOption(this.owner, 2);
                }
            } else {
                selectSecondOption();
                CallLayoutController.setSelectedOption(this.owner, 1);
            }
        } else {
            resetColors();
        }
        // The layout follows the finger whether or not an option is chosen.
        CallLayoutController.getScalableLayout(this.owner).setY(rawY);
    }
}
