/*
 * Draws a stroked arc inside the view's bounds, starting at twelve o'clock and running clockwise
 * for angle degrees. setAngle redraws the view at once, so an animation can drive it by setting
 * the angle on each frame.
 */
package com.elrelix.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise up to an angle (0-360), which CircleAngleAnimation turns while a live
 * broadcast is being ended.
 */
public class CircleBlue extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircleBlue(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width so the 8 dp stroke stays fully inside the
        // view. On a 100 px view with a 24 px stroke, the oval spans 12 to 88.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starting at -90 puts the start at the top. An angle of 360 closes the ring, and 0 draws
        // nothing.
        canvas.drawArc(oval, -90, angle, false, paint);
    }
}
