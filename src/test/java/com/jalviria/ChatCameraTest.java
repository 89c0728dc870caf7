/*
 * Each test signs in as Amy, opens a group chat that Ben created on the shared replacement server,
 * and feeds the chat either a photo from CameraActivity or a file from a picker. Because
 * activities here are built one by one, the test hands each result back to the chat itself. It
 * then polls Ben's view of the conversation history until the upload's original name appears.
 * DeviceCamera replaces Robolectric's camera shadow so that the shutter yields real JPEG bytes.
 * Every test ends by waiting for the app's send queue to drain, with a sign-out before and after.
 */
package com.jalviria;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.elrelix.gallery.camera.CameraActivity;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.conversation.ChatWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import stubserver.ReplacementServer;
import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.LogoutHelper;

import static com.jalviria.GroupChatTest.history;
import static com.jalviria.GroupChatTest.openGroup;
import static com.jalviria.RecentTabTest.group;
import static com.jalviria.StartAndSignInTest.await;
import static com.jalviria.StartAndSignInTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The group chat's camera (CameraActivity) and file picker: what is taken or picked is uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatCameraTest {

    /**
     * One server shared by the test classes, fetched once per class in startServer.
     */
    static ReplacementServer server;

    /**
     * The device's camera (Robolectric's Camera1 shadow, named in robolectric.properties), which hands the
     * picture callback no bytes: this one focuses at once and takes a 64x48 JPEG.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The Camera this shadow stands for, handed back to each callback as its camera argument.
         */
        @RealObject
        private Camera real;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Reports success synchronously, inside the autoFocus call, so anything waiting for
            // focus goes on at once.
            callback.onAutoFocus(true, real);
        }

        /**
         * Only the JPEG callback is invoked; the shutter and raw callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // A blank 64x48 ARGB bitmap compressed at quality 90 gives small but well-formed JPEG
            // bytes.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
            jpeg.onPictureTaken(picture.toByteArray(), real);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = StartApp.sharedServer();
        // The group helper comes from RecentTabTest, so its static server field is pointed at the
        // same shared server before any test runs.
        RecentTabTest.server = server;
    }

    @Before
    @After
    public void signOut() {
        // Signing out on both sides leaves the app signed out for the next test, whatever class it
        // is in.
        LogoutHelper.logout((JalviRiaApplication) RuntimeEnvironment.getApplication());
    }

    /** Amy's group chat with Ben, storage and camera allowed; the group's id is the conversation's. */
    static ChatWindowActivity groupChat(String name, String[] benAndGroup) throws Exception {
        String domain = name.toLowerCase() + ".chatcameratest.example.com";
        int amy = server.registerUser("amy@" + domain, "secret-a", "Amy", "Hart");
        server.registerUser("ben@" + domain, "secret-b", "Ben", "Lowe");
        // benAndGroup is filled for the caller: slot 0 holds Ben's access token and slot 1 the
        // group id that group() returns.
        benAndGroup[0] = server.accessToken("ben@" + domain, "secret-b");
        benAndGroup[1] = group(benAndGroup[0], name, amy);
        // Granted before the chat opens, so the chat has storage and camera permission from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return openGroup(signIn("amy@" + domain, "secret-a"), name);
    }

    @Test
    public void aPhotoTakenInTheChatIsSavedUploadedAndSent() throws Exception {
        String[] ben = new String[2];
        ChatWindowActivity chat = groupChat("Harbour", ben);
        // Registers a back-facing camera with id 0 in Robolectric's camera list, so CameraActivity
        // has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        chat.findViewById(R.id.btnChatTakePhoto).performClick();
        // Polls until the photo button has started an activity for a result, and returns its
        // intent.
        ShadowActivity.IntentForResult started = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        // Built from the exact intent the chat sent; setup() takes the activity through create,
        // start and resume.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        camera.findViewById(R.id.shutter).performClick();
        // Saved to the media store and shown, with the button that sends it.
        await(() -> camera.findViewById(R.id.ibSend).getVisibility() == View.VISIBLE ? true : null);
        camera.findViewById(R.id.ibSend).performClick();
        // The chat gets the camera's result code and intent against its own request intent, as if
        // the camera had finished and returned.
        shadowOf(chat).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // Ben's REST history must name an attachment whose original name starts with that prefix.
        await(() -> history(ben[0], ben[1]).contains("\"originalName\":\"HELLO_") ? true : null);
        // The newest stored message's first attachment now has status 2, where ChatGalleryTest
        // sees 1 right after sending.
        assertEquals(2, ChatRealmRepository.getMessagesByConversation(ben[1]).get(0).getAttachments().first().getAttachmentStatus());
        // As in GroupChatTest: a send the app has not marked done holds up every later send.
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    @Test
    public void aFilePickedInTheChatIsUploadedAndSent() throws Exception {
        // The file is put in the media store before the chat opens.
        Uri file = file("minutes.pdf", "the minutes");
        String[] ben = new String[2];
        ChatWindowActivity chat = groupChat("Papers", ben);

        chat.findViewById(R.id.imgAddFiles).performClick();
        ShadowActivity.IntentForResult picker = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        // The add-files button must start a generic content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers as the system picker would, with RESULT_OK and the file's content URI as the
        // data.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));

        // The upload keeps the media store's display name as its original name.
        await(() -> history(ben[0], ben[1]).contains("\"originalName\":\"minutes.pdf\"") ? true : null);
        await(() -> ChatService.getInstance(RuntimeEnvironment.getApplication()).messageQueue.isEmpty() ? true : null);
    }

    /** A PDF of that name and text in the device's files, as the system picker hands it. */
    static Uri file(String name, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
        // A row in the external Files collection; the returned content URI is what the picker
        // result carries.
        Uri file = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        try (OutputStream out = app.getContentResolver().openOutputStream(file)) {
            // getBytes() with no charset uses the platform default, which keeps plain ASCII text
            // as it is.
            out.write(text.getBytes());
        }
        return file;
    }
}
