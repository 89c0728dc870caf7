/*
 * A text view that measures normally and then grows to a square whose side is the larger measured
 * side, so 120 × 48 becomes 120 × 120.
 */
package com.elrelix.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After setting the size, the parent is cast to ViewGroup and invalidated, so the view
        // must have a ViewGroup parent whenever it is measured.
        int size = Math.max(getMeasuredHeight(), getMeasuredWidth());
        setMeasuredDimension(size, size);

        ((ViewGroup) getParent()).invalidate();

    }

}
