/*
 * Runs the gallery route to a new profile picture. The Me tab opens the picture viewer; the
 * gallery pick and the crop are answered by feeding results back through Robolectric, and saving
 * uploads the image. A 300 by 200 PNG written to the cache directory serves as the picked photo.
 * The server's stored copy must decode to 200 by 200, the profile must name the stored key, and
 * the Me tab's picture must open with that key.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.jalviria.ui.ProfilePictureViewerActivity;
import com.jalviria.ui.main.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.ReplacementServer;
import unnamed.ChatApplication;

import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.findText;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the Me tab, a picture picked from the gallery is cropped square, uploaded and becomes the profile picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePictureTest {

    @Test
    public void aPickedPictureIsCroppedUploadedAndShownOnTheProfile() throws Exception {
        ReplacementServer server = StartApp.sharedServer();
        server.registerUser("ada@picture.example", "secret-5", "Ada", "Byron");
        MainActivity main = signIn("ada@picture.example", "secret-5");
        main.viewPager.setCurrentItem(4);
        await(() -> main.<View>findViewById(R.id.ivProfile)).performClick();
        ProfilePictureViewerActivity viewer = (ProfilePictureViewerActivity) StartApp.start(shadowOf(main).getNextStartedActivity());

        // Granted first, so tapping the gallery goes straight to the pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.galleryProfilePicture).performClick();
        // Waits for the gallery request, whose intent is needed to return the result.
        ShadowActivity.IntentForResult pick = await(() -> shadowOf(viewer).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(viewer.getCacheDir(), "gallery-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 bitmap written as PNG; cropping it square should leave 200 by 200.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with the file's Uri as the picked item.
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The picked image sends the viewer on to the cropper.
        Intent cropIntent = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // The crop screen is built straight from its intent and set up, so its Crop action can
        // run.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        findText(crop.getWindow().getDecorView(), "Crop").performClick();
        // The crop screen's result code and intent are handed back to the viewer as its activity
        // result.
        shadowOf(viewer).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        viewer.findViewById(R.id.save).performClick();

        Map.Entry<String, byte[]> stored = await(() -> server.profilePicture("ada@picture.example"));
        // Decoded from the bytes the server received, to check the size after upload.
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored.getValue(), 0, stored.getValue().length);
        // Cropping 300 by 200 to a square keeps the shorter side, giving 200 by 200.
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        // The save button is hidden once the upload has gone through.
        await(() -> viewer.findViewById(R.id.save).getVisibility() == View.GONE ? true : null);
        // The key the server stored the picture under becomes the profile's picture.
        assertEquals(stored.getKey(), ChatApplication.getInstance().getUserInfo().getProfile().getProfilePicture());

        main.findViewById(R.id.ivProfile).performClick();
        // Tapping the picture now passes a Uri that ends in that key.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("imageUri").endsWith(stored.getKey()));
    }
}
