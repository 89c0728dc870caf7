/*
 * Starts the preview screen directly with its mediaType and mediaPath extras, once for a freshly
 * written PNG and once for a video path. It checks which view each type shows and what result the
 * screen returns on send and on back.
 */
package com.jalviria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.elrelix.gallery.camera.MediaPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview of a captured photo or video. CameraKitActivity, which opens it, is not in the build
 * yet, so the test starts it with the extras CameraKitActivity gives (mediaType, mediaPath).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPreviewTest {

    /**
     * Builds the intent with the two extras the screen reads, and runs the activity through setup,
     * which takes it through create, start and resume.
     */
    static MediaPreviewActivity preview(int mediaType, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPreviewActivity.class)
                .putExtra("mediaType", mediaType).putExtra("mediaPath", path);
        return Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void theCallerGetsTheConfirmedMediaAndACancelledPreviewGivesNothing() throws Exception {
        // An 8 by 8 PNG in the cache directory gives the photo preview a real file to decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Type 0 is treated as a photo: the image view shows and the player view is gone.
        MediaPreviewActivity image = preview(0, photo.getPath());
        assertEquals(View.VISIBLE, image.findViewById(ViewIds.imageView).getVisibility());
        assertEquals(View.GONE, image.findViewById(ViewIds.playerView).getVisibility());
        image.findViewById(ViewIds.ibSend).performClick();
        ShadowActivity shadow = shadowOf(image);
        assertTrue(image.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Send finishes with an OK result carrying back the same path and type it was given.
        assertEquals(photo.getPath(), shadow.getResultIntent().getStringExtra("mediaPath"));
        assertEquals(0, shadow.getResultIntent().getIntExtra("mediaType", -1));

        // Type 1 shows the player. The clip file is never written here; only the view and the back
        // result are checked.
        MediaPreviewActivity video = preview(1, new File(photo.getParent(), "clip.mp4").getPath());
        assertEquals(View.VISIBLE, video.findViewById(ViewIds.playerView).getVisibility());
        video.findViewById(ViewIds.ibBack).performClick();
        assertTrue(video.isFinishing());
        // Back finishes the screen with a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }
}
