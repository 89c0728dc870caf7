/*
 * Passes a TextureView's surface size to a SurfaceController. A newly available texture is treated
 * as a size change.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceTextureBridge implements TextureView.SurfaceTextureListener {
    public final SurfaceController controller;

    public SurfaceTextureBridge(SurfaceController controller) {
        this.controller = controller;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceTextureSizeChanged(surfaceTexture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture, which leaves that
        // to its owner.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // The size is stored before applySurfaceSize runs, so the apply step reads the new width
        // and height.
        SurfaceController.setSurfaceSize(controller, new SurfaceSize(width, height));
        SurfaceController.applySurfaceSize(controller);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // unused
    }
}
