/*
 * Turns encoded image bytes into an oriented, optionally cropped image re-encoded in a chosen
 * format. process decodes the whole image at full size and hands the pixels to a camerakit
 * BitmapOperator. It then reads the EXIF Orientation tag from the same bytes and applies it, adds
 * one more operator step when mirror is 1, and applies a centered crop when aspectRatio is set.
 * Finally it asks the operator for the output bytes. The setters must be called before process,
 * which reads format, mirror and aspectRatio once. A decode IOException makes process return null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.wonderkiln.camerakit.BitmapOperator;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProcessor {
    /**
     * Passed unchanged to the operator when the output is produced; it stays 0 if setFormat is
     * never called.
     */
    public int format;
    /**
     * Only the value 1 triggers the extra operator step in process.
     */
    public int mirror;
    /**
     * Null means no crop.
     */
    public Ratio aspectRatio;
    public byte[] data;

    public ImageProcessor(byte[] imageData) {
        this.data = imageData;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setAspectRatio(Ratio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public byte[] process() {
        Bitmap bitmap;
        try {
            bitmap = decodeBitmap();
        } catch (IOException e) {
            return null;
        }
        // Width and height are taken before recycle() below, after which the bitmap's pixels can
        // no longer be read.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BitmapOperator operator = new BitmapOperator(bitmap);
        bitmap.recycle();
        // Orientation is parsed from the original encoded bytes, since a decoded Bitmap carries no
        // EXIF data.
        ExifRotation exifRotation = new ExifRotation(this.data);
        exifRotation.applyOrientation(operator);
        if (this.mirror == 1) {
            operator.a();
        }
        if (this.aspectRatio != null) {
            int cropHeight = height;
            int cropWidth = width;
            // The crop is computed on the oriented dimensions. For a 4000x3000 source with
            // orientation 6, the crop works on 3000x4000.
            if (exifRotation.isSwapped()) {
                cropWidth = height;
                cropHeight = width;
            }
            new CropRegion(cropWidth, cropHeight, this.aspectRatio).crop(operator);
        }
        return operator.b(this.format);
    }

    public final Bitmap decodeBitmap() throws IOException {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight and allocates no pixels, so the
        // region below can span the whole image.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(this.data, 0, this.data.length, boundsOptions);
        BitmapFactory.Options options = new BitmapFactory.Options();
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The region rectangle runs from 0,0 to the bounds read above, so the full image is
        // decoded as one region.
        return BitmapRegionDecoder.newInstance(this.data, 0, this.data.length, true).decodeRegion(new Rect(0, 0, boundsOptions.outWidth, boundsOptions.outHeight), options);
    }

    private static class CropRegion {
        public int width;
        public int height;
        public Ratio aspectRatio;

        public CropRegion(int width, int height, Ratio aspectRatio) {
            this.width = width;
            this.height = height;
            this.aspectRatio = aspectRatio;
        }

        /**
         * Passes the rectangle's left, top, right and bottom to the operator.
         */
        public void crop(BitmapOperator op) {
            Rect rect = computeCropRect(this.width, this.height, this.aspectRatio);
            op.a(rect.left, rect.top, rect.right, rect.bottom);
        }

        public static Rect computeCropRect(int sourceWidth, int sourceHeight, Ratio aspectRatio) {
            Rect rect;
            // The branch trims whichever dimension is too long for the target ratio, equally on
            // both sides. For example, if Ratio.of(4000, 3000) exceeds a target whose toFloat is
            // 1.0, then offset = (4000 - 3000) / 2 = 500, giving Rect(500, 0, 3500, 3000).
            if (Ratio.of(sourceWidth, sourceHeight).toFloat() > aspectRatio.toFloat()) {
                int offset = (sourceWidth - ((int) (sourceHeight * aspectRatio.toFloat()))) / 2;
                rect = new Rect(offset, 0, sourceWidth - offset, sourceHeight);
            } else {
                // The inverse ratio turns the width into the height to keep. Truncation and
                // halving round the offset down, so an odd excess keeps one extra pixel; an excess
                // of 5 gives offset 2 on each side.
                int offset = (sourceHeight - ((int) (sourceWidth * aspectRatio.inverse().toFloat()))) / 2;
                rect = new Rect(0, offset, sourceWidth, sourceHeight - offset);
            }
            return rect;
        }
    }

    private static class ExifRotation {
        /**
         * Left at 0 when reading fails; applyOrientation does nothing for 0 and isSwapped reports
         * false.
         */
        public int orientation = 0;

        /**
         * A parse error is printed and swallowed, so processing continues with no orientation
         * change.
         */
        public ExifRotation(byte[] jpeg) {
            try {
                this.orientation = readOrientation(new ByteArrayInputStream(jpeg));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void applyOrientation(BitmapOperator op) {
            // Values 2 to 8 each trigger one or two operator calls, while 0, 1 and any other value
            // leave the image as it is.
            switch (this.orientation) {
                case 2:
                    op.a();
                    return;
                case 3:
                    op.c(180);
                    return;
                case 4:
                    op.b();
                    return;
                case 5:
                    op.c(90);
                    op.a();
                    return;
                case 6:
                    op.c(90);
                    return;
                case 7:
                    op.c(270);
                    op.a();
                    return;
                case 8:
                    op.c(270);
                    return;
                default:
                    return;
            }
        }

        /**
         * EXIF orientations 5 to 8 transpose the stored image, so width and height change places
         * after orientation.
         */
        public boolean isSwapped() {
            switch (this.orientation) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    return false;
                case 5:
                case 6:
                case 7:
                case 8:
                    return true;
                default:
                    return false;
            }
        }

        public static int readOrientation(InputStream is) throws IOException {
            // A missing Orientation tag reads as 1, the EXIF value for no change.
            return new ExifReader(is).getAttributeInt("Orientation", 1);
        }
    }
}
