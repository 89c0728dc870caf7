/*
 * Declares the camera operations a concrete controller must implement. These cover setting
 * orientation, size, facing, formats, flash, exposure, zoom and focus point; taking a still either
 * as bytes or into a file; and stopping the preview or video and releasing. The base class only
 * stores the config and callbacks objects from its constructor in final fields that subclasses
 * read.
 */
package unnamed;

import java.io.File;

public abstract
class CaptureController {
    public final QVb callbacks;
    public final JVb config;

    public CaptureController(JVb config, QVb callbacks) {
        this.config = config;
        this.callbacks = callbacks;
    }

    public abstract void setOrientation(int orientation);

    public abstract void setDisplayOrientation(int displayOrientation);

    public abstract void setSize(int width, int height);

    public abstract void setFacing(int facing);

    public abstract void setImageFormat(int format);

    public abstract void setPreviewFormat(int format);

    public abstract void setFlashMode(int flash);

    public abstract void setFlashEnabled(boolean enabled);

    public abstract void setExposure(float exposure);

    public abstract void setZoom(float zoom);

    public abstract void setFocusPoint(float x, float y);

    /**
     * Both capture methods return nothing and report their result through the callback argument
     * instead.
     */
    public abstract void takePictureData(DataCallback callback);

    public abstract void takePicture(File file, FileCallback callback);

    public abstract boolean isRecording();

    public abstract void stopPreview();

    public abstract void release();

    public abstract void stopVideo();

    public abstract uVb getCameraInfo();

    public abstract RVb getPreviewSize();

    public abstract RVb getVideoSize();

    public interface DataCallback {
        void onPictureData(byte[] data);
    }

    public interface FileCallback {
        void onFileSaved(File file);
    }
}
