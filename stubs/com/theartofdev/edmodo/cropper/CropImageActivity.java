// Stand-in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageActivity (not
// served): shows the picture with a fixed crop window, the largest centred one of the asked aspect
// ratio (the whole picture without one); "Crop" writes that part as a JPEG into the cache and
// answers RESULT_OK with it (CropImage.getActivityResult), back answers RESULT_CANCELED. The window
// can't be moved or resized.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap picture;
    private Rect window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            picture = null;
        }
        // A picture that cannot be opened or decoded ends the screen without setting a result, so
        // the caller sees RESULT_CANCELED with null data and getActivityResult gives null. The
        // library's screen answers its own error result code instead.
        if (picture == null) {
            finish();
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            int w = Math.min(width, height * aspectX / aspectY);
            int h = Math.min(height, w * aspectY / aspectX);
            window = new Rect((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
        } else {
            window = new Rect(0, 0, width, height);
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop(source));
        layout.addView(crop);
        setContentView(layout);
    }

    private void crop(Uri source) {
        Bitmap cropped = Bitmap.createBitmap(picture, window.left, window.top, window.width(), window.height());
        File file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A failed write likewise answers RESULT_CANCELED, where the library answers its error
            // result code.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_SOURCE, source);
        result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
        result.putExtra(CropImage.EXTRA_RESULT_RECT, window);
        setResult(RESULT_OK, result);
        finish();
    }
}
