// Stand-in for CameraKit's com.wonderkiln.camerakit.CameraView (CameraKit is not served): there is no
// camera on this host, so the view shows a dark frame instead of a preview. It keeps the settings the
// app makes (flash, facing, method) and answers captures like a camera would: captureImage() gives a
// small solid-colour picture, captureVideo(File)/stopVideo() report the file (left empty: no frames).
// Results reach the listeners on the main thread; a capture while the camera is stopped is an error.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private static final int FACING_BACK = 0;
    private static final int IMAGE_WIDTH = 320;
    private static final int IMAGE_HEIGHT = 240;

    private final List<CameraKitEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private File videoFile;
    private int flash;
    private int facing = FACING_BACK;
    private int method;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        videoFile = null;
        started = false;
    }

    public void captureImage() {
        if (!started) {
            dispatchError();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(facing == FACING_BACK ? Color.rgb(40, 110, 170) : Color.rgb(170, 110, 40));
        final CameraKitImage image = new CameraKitImage(bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraKitEventListener listener : listeners) {
                    listener.onImage(image);
                }
            }
        });
    }

    public void captureVideo(File file) {
        if (!started) {
            dispatchError();
            return;
        }
        videoFile = file;
    }

    public void stopVideo() {
        if (videoFile == null) {
            return;
        }
        try {
            videoFile.createNewFile();
        } catch (IOException ignored) {
            // the caller learns of a missing file when it opens it
        }
        videoFile = null;
        final CameraKitVideo video = new CameraKitVideo();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraKitEventListener listener : listeners) {
                    listener.onVideo(video);
                }
            }
        });
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public boolean isFacingBack() {
        return facing == FACING_BACK;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    private void dispatchError() {
        final CameraKitError error = new CameraKitError();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraKitEventListener listener : listeners) {
                    listener.onError(error);
                }
            }
        });
    }
}
