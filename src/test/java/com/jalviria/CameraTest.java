/*
 * Drives the in-app camera under Robolectric, using click and touch events on its buttons.
 * camera() builds and resumes a fresh camera activity, and previewOpenedBy() drains the main
 * looper and checks the preview launch that the camera queued. The preview's own result is then
 * handed back with receiveResult, so the camera's result handling decides whether it finishes. The
 * photo half and the video half each build their own camera activity.
 */
package com.jalviria;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrelix.gallery.camera.CameraKitActivity;
import com.elrelix.gallery.camera.MediaPreviewActivity;
import com.wonderkiln.camerakit.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app camera (CameraKitActivity on the CameraKit stand-in), opened for a result as its
 * caller does: a tap takes a photo that the preview confirms back to the caller; holding the
 * button records a video, which stops at its 15-second bound; a cancelled preview leaves the
 * camera open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /**
     * Every launch, including the one that later records video, carries imageOnly set to true;
     * setup() takes the activity through create, start and resume, so its views can be found and
     * clicked.
     */
    static CameraKitActivity camera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraKitActivity.class)
                .putExtra("imageOnly", true);
        return Robolectric.buildActivity(CameraKitActivity.class, intent).setup().get();
    }

    static Intent previewOpenedBy(CameraKitActivity camera) {
        // Idling first runs the posted work that starts the preview; without it the queued start
        // may not have happened yet when the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        // receiveResult later matches this request through the same intent object, so the camera's
        // handling for request code 100 is what runs.
        assertEquals(100, started.requestCode);
        return started.intent;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at local point (10, 10); down and up are separate calls, so a down with
        // no up leaves the button held, as the video half does.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void aConfirmedPhotoGoesBackToTheCallerAndACancelledVideoKeepsTheCameraOpen() throws Exception {
        CameraKitActivity photo = camera();
        photo.findViewById(ViewIds.ibFlash).performClick();
        // One flash click is expected to leave the CameraView in flash mode 2.
        assertEquals(2, ((CameraView) photo.findViewById(ViewIds.cameraView)).getFlash());
        // A plain click, not a held touch, takes the photo path: the preview must get mediaType 0
        // and a file with at least one byte.
        photo.findViewById(ViewIds.ibStart).performClick();
        Intent shot = previewOpenedBy(photo);
        assertEquals(0, shot.getIntExtra("mediaType", -1));
        assertTrue(new File(shot.getStringExtra("mediaPath")).length() > 0);

        // The preview is built from the very intent the camera sent; its send button sets the
        // result code and intent that are relayed back to the camera.
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, shot).setup().get();
        preview.findViewById(ViewIds.ibSend).performClick();
        shadowOf(photo).receiveResult(shot, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(photo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(shot.getStringExtra("mediaPath"), shadowOf(photo).getResultIntent().getStringExtra("mediaPath"));

        CameraKitActivity video = camera();
        video.findViewById(ViewIds.ibSwitchCamera).performClick();
        assertFalse(((CameraView) video.findViewById(ViewIds.cameraView)).isFacingBack());
        long pressed = SystemClock.uptimeMillis();
        touch(video.findViewById(ViewIds.ibStart), MotionEvent.ACTION_DOWN);
        // The wait spans the long-press timeout plus 300 ms, so the touch counts as held; no up
        // event follows.
        Thread.sleep(ViewConfiguration.getLongPressTimeout() + 300);
        Intent clip = previewOpenedBy(video);
        assertEquals(1, clip.getIntExtra("mediaType", -1));
        assertTrue(clip.getStringExtra("mediaPath").endsWith(".mp4"));
        // At least 15000 ms of uptime since the press shows the recording ran to its bound rather
        // than ending on a release.
        assertTrue(SystemClock.uptimeMillis() - pressed >= 15000);
        assertEquals(View.GONE, video.findViewById(ViewIds.circle).getVisibility());

        // A cancel with no data intent must leave the camera open, unlike the confirmed photo
        // above.
        shadowOf(video).receiveResult(clip, Activity.RESULT_CANCELED, null);
        assertFalse(video.isFinishing());
    }
}
