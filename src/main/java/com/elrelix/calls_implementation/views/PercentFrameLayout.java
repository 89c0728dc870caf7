/*
 * Lays out each child inside one rectangle given as percentages of this layout's own size, set
 * through setPercentBounds. Measuring offers children at most that rectangle's size. Layout
 * centres each child in the rectangle, except ImageViews, which are placed 10 dp from its top-left
 * corner.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.DensityUtils;

public class PercentFrameLayout extends ViewGroup {
  public int leftPercent = 0;
  public int topPercent = 0;
  public int widthPercent = 100;
  public int heightPercent = 100;

  public PercentFrameLayout(Context context) {
    super(context);
  }

  public PercentFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The values are used as given, with no range check. They only take effect on the next measure
   * and layout pass, because this method does not request one.
   */
  public void setPercentBounds(int leftPercent, int topPercent, int widthPercent, int heightPercent) {
    this.leftPercent = leftPercent;
    this.topPercent = topPercent;
    this.widthPercent = widthPercent;
    this.heightPercent = heightPercent;
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int frameWidth = right - left;
    final int frameHeight = bottom - top;
    // Integer division truncates: with a 1081 px frame at 50%, the child width is 540.
    final int childWidth = (widthPercent * frameWidth) / 100;
    final int childHeight = (heightPercent * frameHeight) / 100;
    final int childLeft = left + (leftPercent * frameWidth / 100);
    final int childTop = top + (topPercent * frameHeight / 100);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int childMeasuredWidth = child.getMeasuredWidth();
      int childMeasuredHeight = child.getMeasuredHeight();

      int leftOffset=0;
      int topOffset=0;
      if(child instanceof ImageView){
       // image views sit 10dp from the top-left corner instead of centered
       leftOffset=(int) DensityUtils.dpToPx(10F,getContext());
       topOffset=(int) DensityUtils.dpToPx(10F,getContext());
      }else{
       // Example: a 1080 x 1920 rectangle and a child measured at 1080 x 1600 give offsets of 0
       // and 160, which centres the child vertically. A child larger than the rectangle gets a
       // negative offset and spills over both sides.
       leftOffset=(childWidth - childMeasuredWidth) / 2;
       topOffset=(childHeight - childMeasuredHeight) / 2;
      }
      leftOffset+=childLeft;
      topOffset+= childTop;

      child.layout(leftOffset,
        topOffset,
        leftOffset + childMeasuredWidth,
        topOffset + childMeasuredHeight);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and Integer.MAX_VALUE only
    // when the parent sets no limit.
    int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
    int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    // AT_MOST lets children choose a smaller size, which onLayout then centres.
    final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((width * widthPercent) / 100, MeasureSpec.AT_MOST);
    final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((height * heightPercent) / 100, MeasureSpec.AT_MOST);
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // GONE children are not measured.
      if (child.getVisibility() != GONE) {
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    return false;
  }
}
