/*
 * A ViewGroup that places its children left to right and wraps them into rows. onMeasure measures
 * each child, decides its row, and stores its top-left corner in the child's FlowLayoutParams x
 * and y. onLayout then only reads those stored points, so it depends on measuring having run
 * first, as Android's normal order ensures. The gap between children and between rows comes from
 * the horizontalSpacing and verticalSpacing XML attributes, in pixels. A child marked breakLine
 * sends the child after it to a new row.
 */
package com.elrelix.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalviria.R;

public class FlowLayout extends ViewGroup {

    /**
     * Pixels added before every child in a row, the first included; verticalSpacing is added
     * between rows.
     */
    public int horizontalSpacing;
    public int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the spacings; the code-only constructor leaves both at 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a
                    .getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Returning false makes addView convert the params through generateLayoutParams(LayoutParams),
     * so every child ends up with FlowLayoutParams.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            child.layout(FlowLayoutParams.getX(params),
                    FlowLayoutParams.getY(params),
                    FlowLayoutParams.getX(params) + child.getMeasuredWidth(),
                    FlowLayoutParams.getY(params) + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getContext().getResources().getDisplayMetrics().density;

        // One spacing is taken off the available width. For example, a 400 px spec with 8 px
        // spacing gives 392.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalSpacing;
        int width = 0;

        // The running top edge of the current row.
        int height = getPaddingTop();

        // Size of the current row.
        int currentWidth = getPaddingLeft();
        int currentHeight = 0;

        boolean newLine = false;

        FlowLayoutParams params;

        // Handle margins.
        int horizontalMargin;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            params = (FlowLayoutParams) child.getLayoutParams();

            child.measure(getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(),
                    params.width),
                    getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop() + getPaddingBottom(),
                            params.height));
            // A child wider than the row is measured again with about 20 dp more taken off. At
            // density 2 that is (int)(40.5) = 40 px. This only narrows children whose width param
            // lets the spec bound them.
            if (child.getMeasuredWidth() > maxWidth) {
                child.measure(getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + (int) (20.0f * density + 0.5f),
                        params.width),
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom(),
                                params.height));
            }
            // Wraps after a breakLine child, or when the child plus the row so far plus its right
            // padding scaled by density would pass maxWidth. For example, 300 + 80 + 8 × 2 = 396 >
            // 392 wraps. This can fire on the first child, leaving an empty row of only
            // verticalSpacing.
            if (newLine || (child.getMeasuredWidth() + currentWidth + (int) (child.getPaddingRight() * density + 0.5f) > maxWidth)) {
                // Width of the previous row.
                height += currentHeight + verticalSpacing;
                width = Math.max(width, currentWidth);
                // Reset current size since we are on a new row.
                currentWidth = getPaddingLeft();
                currentHeight = 0;
            }

            // Handle margins.
            horizontalMargin = horizontalSpacing;

            // The x position is the row width so far plus the spacing, so each child is inset by
            // horizontalSpacing from the one before it.
            FlowLayoutParams.setX(params, currentWidth + horizontalMargin);
            FlowLayoutParams.setY(params, height);

            currentWidth += child.getMeasuredWidth() + horizontalMargin;

            currentHeight = Math.max(currentHeight, child.getMeasuredHeight());

            // Read after placement, so breakLine moves the next child, not this one.
            newLine = params.breakLine;
            
            // Adds the height of the tallest child in the final row.
            if (i == count -1) {
                height += currentHeight;
            }
        }

        getPaddingRight();
        height = height + getPaddingBottom();

        // Set desired size for wrap-content.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(LayoutParams p) {
        return new FlowLayoutParams(p.width, p.height);
    }

    /**
     * x and y are written by onMeasure and read by onLayout. From XML, layoutSpacing defaults to
     * -1 and breakLine to false.
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public int layoutSpacing;
        public boolean breakLine;

        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.FlowLayout_LayoutParams);
            try {
                layoutSpacing = a.getDimensionPixelSize(
                        R.styleable.FlowLayout_LayoutParams_layout_spacing, -1);
                breakLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_breakLine, false);
            } finally {
                a.recycle();
            }
        }

        public FlowLayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * Stores x on the given params and returns the same value.
         */
        public static int setX(FlowLayoutParams instance, int x){
            instance.x = x;
            return x;
        }

        public static int setY(FlowLayoutParams instance, int y){
            instance.y = y;
            return y;
        }

        public static int getX(FlowLayoutParams instance){
            return instance.x;
        }

        public static int getY(FlowLayoutParams instance){
            return instance.y;
        }
    }

}
