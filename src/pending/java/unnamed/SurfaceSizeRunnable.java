/*
 * Runnable that, when run, passes the container's current width and height to
 * SurfaceViewContainer.a for that same container.
 */
package unnamed;

import com.wonderkiln.camerakit.SurfaceViewContainer;

public class SurfaceSizeRunnable implements Runnable {
    public final SurfaceViewContainer v;

    public SurfaceSizeRunnable(SurfaceViewContainer v) {
        this.v = v;
    }

    @Override
    public void run()  {
        SurfaceViewContainer.a(v, v.getWidth(), v.getHeight());
    }
}
