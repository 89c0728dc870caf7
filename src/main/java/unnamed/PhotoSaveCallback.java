/*
 * Saves a photo from the legacy Camera API and then shows it. The bytes from onPictureTaken are
 * decoded and rotated on an IO thread and written into the shared MediaStore image collection, and
 * the resulting bitmap is set on the activity's result view on the main thread. All state lives in
 * the CameraActivity passed to the constructor. This callback locks focus on it, hands the
 * subscription to the object from CameraActivity.getHelper, and records on it the saved item's Uri
 * and the photo media type. Errors show a toast and finish the activity.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.elrelix.gallery.camera.CameraActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PhotoSaveCallback implements Camera.PictureCallback {

    public final CameraActivity activity;

    public PhotoSaveCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        CameraActivity.setFocusLocked(activity, true);
        // subscribeOn moves decoding, rotation and the MediaStore write off the thread that
        // delivered the picture. The lambda reads the captured data array, which is the same array
        // as bytes.
        CameraActivity.getHelper(activity).add(Observable.just(data)
                .subscribeOn(Schedulers.io())
                .map(bytes -> {
                    int degrees = CameraActivity.getRotation2(activity);
                    Bitmap selectedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (activity.frontCamera) {
                        // Adding 360 and taking the remainder maps values from -360 upward into
                        // 0..359; for example, -90 becomes 270 and 450 becomes 90. The result is
                        // stored back on the activity.
                        activity.displayOrientation = (activity.displayOrientation + 360) % 360;
                        selectedImage = CameraActivity.rotateBitmap(selectedImage, activity.displayOrientation,
                                true);
                    } else {
                        selectedImage = CameraActivity.rotateBitmap(selectedImage, activity.displayOrientation, false);
                    }

                    // A second rotation depends on the angle from getRotation2: 45..135 adds 90,
                    // 225..315 adds -90, and any other angle, such as 20 or 180, adds none.
                    if (degrees >= 45 && degrees <= 135) {
                        selectedImage = CameraActivity.rotateBitmap(selectedImage, 90, false);
                    } else if (degrees >= 225 && degrees <= 315) {
                        selectedImage = CameraActivity.rotateBitmap(selectedImage, -90, false);
                    }

                    ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, CameraActivity.buildFileNameFor(activity, false));
                    // Height and width are read after both rotations, so they describe the image
                    // actually written.
                    values.put(MediaStore.MediaColumns.HEIGHT, selectedImage.getHeight());
                    values.put(MediaStore.MediaColumns.WIDTH, selectedImage.getWidth());
                    Uri insertedImageUriContent = null;
                    // On Android 10 and above the image goes to Pictures/HELLO Messenger and stays pending until written
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_PICTURES + "/HELLO Messenger");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        // IS_PENDING 1 keeps the new item hidden from other apps until the finally
                        // block sets it back to 0.
                        values.put(MediaStore.Images.Media.IS_PENDING, 1);
                        insertedImageUriContent = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                    } else {
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        insertedImageUriContent = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
                    }
                    Logger2.debug("WebRtc_calls", "insertedImageUriContent" + insertedImageUriContent);

                    OutputStream taken_photo = null;
                    try {
                        taken_photo = resolver.openOutputStream(insertedImageUriContent);
                        taken_photo.write(GalleryRepository.compressBitmap(selectedImage, 100));
                    } catch (FileNotFoundException e) {
                        Logger2.debug("WebRtc_calls", "FNE" + e.getLocalizedMessage());
                        e.printStackTrace();
                        ToastUtils.showToast("Cannot take picture right now!Please try again!", 0);
                        activity.finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("Cannot take picture right now!Please try again!", 0);
                        activity.finish();
                        Logger2.debug("WebRtc_calls", "IOE" + e.getLocalizedMessage());
                    } finally {
                        // Runs whether or not the write failed, so on Android 10 and above the
                        // pending flag is cleared. The update resends every column in values, and
                        // the Video IS_PENDING constant names the same is_pending column.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                            resolver.update(insertedImageUriContent, values, null, null);
                        }
                        if (taken_photo != null) {
                            // An IOException from close leaves the map lambda and reaches the
                            // error consumer below.
                            taken_photo.close();
                        }
                    }
                    activity.mediaType = CameraActivity.MediaType.Photo;
                    CameraActivity.setFilePath(activity, insertedImageUriContent.toString());
                    return selectedImage;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // observeOn places this consumer on the main thread, where the view may be
                    // updated.
                    CameraActivity.getResultView(activity).setImageBitmap(bitmap);
                    CameraActivity.showResult(activity);
                }, throwable -> {
                    ToastUtils.showToast("Cannot take picture right now!Please try again!", 0);
                        activity.finish();
                    throwable.getLocalizedMessage();
                }));
    }
}
