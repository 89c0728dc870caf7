/*
 * Runs a Camera1 preview on a SurfaceView and takes one picture per shutter press. The camera is
 * opened in onResume and released in onPause. It is also reopened when the switch button flips
 * frontCamera. The preview starts either from surfaceCreated or directly from openCamera when the
 * surface already exists. The shutter starts an autofocus whose listener carries the capture on.
 * The static accessors let those helper objects set focusLocked, read the last orientation, store
 * the saved path and show the result. Confirm returns filePath and the media type; cancel unlocks
 * the shutter and restarts the preview.
 */
package com.elrelix.gallery.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.jalviria.R;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.BaseActivity;
import unnamed.CameraAutoFocusListener;
import unnamed.CameraModeSwitchMap;
import unnamed.PhotoSaveCallback;

/**
 * The chat's own camera (Camera1), written from the pieces made for it: the shutter focuses and
 * takes the picture (CameraAutoFocusListener), PhotoSaveCallback turns it upright, saves it to the
 * media store and shows it here; confirm hands the picture's content uri back to the caller (the
 * group chat's uploadTakenMedia), cancel goes back to the preview.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /** The result's extras: the saved media's content uri and its attachment type (1 picture, 2 video). */
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_MEDIA_TYPE = "mediaType";

    public enum MediaType { Photo, Video }

    public enum CaptureMode { Photo, Video }

    /**
     * Read by openCamera to choose the camera facing and the orientation formula; flipped by the
     * switch button.
     */
    public boolean frontCamera;
    /**
     * The angle the preview is turned by, 0 to 359 degrees, as computed in openCamera.
     */
    public int displayOrientation;
    /**
     * Sets the attachment type returned on confirm: Photo gives 1, and any other value, including
     * null, gives 2.
     */
    public MediaType mediaType;
    public final Camera.PictureCallback pictureCallback = new PhotoSaveCallback(this);

    /**
     * Cleared in onDestroy, so any work the capture helpers add to it is disposed when the screen
     * goes.
     */
    private final CompositeDisposable helper = new CompositeDisposable();
    private final CaptureMode captureMode = CaptureMode.Photo;
    private Camera camera;
    /** Set while a picture is being taken and shown: the shutter does nothing then. */
    private boolean focusLocked;
    /** The device's last orientation reading, 0 to 359 degrees. */
    private int rotation;
    private String filePath;
    private OrientationEventListener orientationListener;

    public static void setFocusLocked(CameraActivity activity, boolean locked) {
        activity.focusLocked = locked;
    }

    public static CompositeDisposable getHelper(CameraActivity activity) {
        return activity.helper;
    }

    public static int getRotation2(CameraActivity activity) {
        return activity.rotation;
    }

    /**
     * Rotates first, then mirrors horizontally. createBitmap with the matrix builds a new bitmap
     * sized to fit the result, so a 90 degree turn of a 4000x3000 picture gives 3000x4000. The
     * last argument smooths the resampling.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String buildFileNameFor(CameraActivity activity, boolean isVideo) {
        // The name comes from the current time in milliseconds, with the extension chosen by kind,
        // e.g. HELLO_<millis>.jpg.
        return "HELLO_" + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
    }

    public static void setFilePath(CameraActivity activity, String filePath) {
        activity.filePath = filePath;
    }

    public static ImageView getResultView(CameraActivity activity) {
        return activity.findViewById(R.id.ivResult);
    }

    /** The taken picture is shown with confirm and cancel in place of the preview and shutter. */
    public static void showResult(CameraActivity activity) {
        activity.showCapture(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder().addCallback(this);
        // Keeps only real readings: ORIENTATION_UNKNOWN, reported while the device lies flat,
        // would otherwise overwrite the last known angle.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    rotation = orientation;
                }
            }
        };
        findViewById(R.id.shutter).setOnClickListener(v -> capture());
        // The current camera is released before openCamera looks up the other facing. openCamera
        // then redoes the orientation and the preview for it.
        findViewById(R.id.ibSwitchCamera).setOnClickListener(v -> {
            frontCamera = !frontCamera;
            releaseCamera();
            openCamera();
        });
        findViewById(R.id.ivCancel).setOnClickListener(v -> {
            // Cancel clears the lock the capture helpers set and swaps the controls back. It then
            // restarts the preview, which Camera1 stops once a picture is taken.
            focusLocked = false;
            showCapture(false);
            camera.startPreview();
        });
        findViewById(R.id.ibSend).setOnClickListener(v -> {
            // The caller receives whatever path the save step stored through setFilePath; if none
            // was stored, the extra is null.
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, filePath)
                    .putExtra(EXTRA_MEDIA_TYPE, mediaType == MediaType.Photo ? 1 : 2));
            finish();
        });
    }

    private void capture() {
        // A second press while a picture is in progress, or a press with no open camera, is
        // ignored.
        if (focusLocked || camera == null) {
            return;
        }
        // Only photos are taken: no piece made for this screen records a video.
        switch (CameraModeSwitchMap.$SwitchMap$com$elrelix$gallery$camera$CameraActivity$CaptureMode[captureMode.ordinal()]) {
            case 1:
                camera.autoFocus(new CameraAutoFocusListener(this));
                break;
        }
    }

    private void showCapture(boolean taken) {
        // The result view, cancel and confirm show together while the shutter and switch hide;
        // false reverses all five.
        findViewById(R.id.ivResult).setVisibility(taken ? View.VISIBLE : View.GONE);
        findViewById(R.id.ivCancel).setVisibility(taken ? View.VISIBLE : View.GONE);
        findViewById(R.id.ibSend).setVisibility(taken ? View.VISIBLE : View.GONE);
        findViewById(R.id.shutter).setVisibility(taken ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibSwitchCamera).setVisibility(taken ? View.GONE : View.VISIBLE);
    }

    /** Opens the back or front camera, turned to the screen, and previews on the surface once it is there. */
    private void openCamera() {
        int facing = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera whose facing matches. If the device has no camera of that facing,
        // camera stays null and the method returns below.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
                break;
            }
        }
        if (camera == null) {
            return;
        }
        // getRotation gives 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        // The front camera's value is mirrored. For example, a back camera with sensor orientation
        // 90 and the screen at 0 gives (90 - 0 + 360) % 360 = 90. A front camera with orientation
        // 270 and the screen at 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        displayOrientation = frontCamera ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(displayOrientation);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder();
        // When the surface already exists, as after a camera switch, no new surfaceCreated call
        // comes, so it is called here to start the preview.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can appear before the camera is open; openCamera then starts the preview
        // itself once it has a camera.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        // Releasing on pause frees the camera while the screen is away; onResume opens it again.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.clear();
    }
}
