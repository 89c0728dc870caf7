/*
 * Finishes setting up RemoteButtonsView once it has a size. On the first global layout it derives
 * the radius and center from the measured width and height. It then sets up the center button,
 * builds the four arrow paths around it and requests a redraw. Every value is stored and read back
 * through RemoteButtonsView's static accessors, so each step sees what the earlier steps stored on
 * the view.
 */
package unnamed

import android.graphics.PointF
import android.view.ViewTreeObserver
import com.jalviria.ui.main.hello.remoteControl.RemoteButtonsView

class RemoteButtonsLayoutListener(val view: RemoteButtonsView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregisters first so that the setup runs once for each registration. Later layout passes
        // do not repeat it.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        // The radius is half the width alone, and the center is the middle of the view. A 400 by
        // 300 view gives radius 200 and center (200, 150).
        RemoteButtonsView.setRadius(this.view, this.view.getWidth() / 2.0f)
        RemoteButtonsView.getCenter(this.view)
            .set(this.view.getWidth() * 0.5f, this.view.getHeight() * 0.5f)
        val centerButton: RemoteButton = RemoteButtonsView.getCenterButton(this.view)
        val center: PointF = RemoteButtonsView.getCenter(this.view)
        val radius = RemoteButtonsView.getRadius(this.view)
        val fillColor = RemoteButtonsView.getFillColor(this.view)
        // The center button is set up before any arrow, because each arrow then reads
        // centerButton.getRadius() as its third argument.
        centerButton.setup(center, radius, fillColor)
        val arrowRight: Arrow = RemoteButtonsView.getArrowRight(this.view)
        val center2: PointF = RemoteButtonsView.getCenter(this.view)
        val radius2 = RemoteButtonsView.getRadius(this.view)
        val centerButton2: RemoteButton = RemoteButtonsView.getCenterButton(this.view)
        var fillColor2 = RemoteButtonsView.getFillColor(this.view)
        // Each arrow is built from the same center, outer radius, center button radius and fill
        // color. Only the arrow object being built differs.
        arrowRight.buildPath(
            center2,
            radius2,
            centerButton2.getRadius(),
            fillColor2
        )
        val arrowDown: Arrow = RemoteButtonsView.getArrowDown(this.view)
        val center3: PointF = RemoteButtonsView.getCenter(this.view)
        val radius3 = RemoteButtonsView.getRadius(this.view)
        val centerButton3: RemoteButton = RemoteButtonsView.getCenterButton(this.view)
        var fillColor3 = RemoteButtonsView.getFillColor(this.view)
        arrowDown.buildPath(
            center3,
            radius3,
            centerButton3.getRadius(),
            fillColor3
        )
        val arrowLeft: Arrow = RemoteButtonsView.getArrowLeft(this.view)
        val center4: PointF = RemoteButtonsView.getCenter(this.view)
        val radius4 = RemoteButtonsView.getRadius(this.view)
        val centerButton4: RemoteButton = RemoteButtonsView.getCenterButton(this.view)
        var fillColor4 = RemoteButtonsView.getFillColor(this.view)
        arrowLeft.buildPath(
            center4,
            radius4,
            centerButton4.getRadius(),
            fillColor4
        )
        val arrowUp: Arrow = RemoteButtonsView.getArrowUp(this.view)
        val center5: PointF = RemoteButtonsView.getCenter(this.view)
        val radius5 = RemoteButtonsView.getRadius(this.view)
        val centerButton5: RemoteButton = RemoteButtonsView.getCenterButton(this.view)
        fillColor3 = RemoteButtonsView.getFillColor(this.view)
        arrowUp.buildPath(
            center5,
            radius5,
            centerButton5.getRadius(),
            fillColor3
        )
        // Requests a redraw so that the newly built geometry is drawn.
        this.view.invalidate()
    }
}
