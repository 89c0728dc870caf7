// Stand-in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageView (not served):
// only its CropResult, the cropped picture's file (getUri) and the cropped area of the original.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    public static class CropResult {
        private final Uri originalUri;
        private final Uri uri;
        private final Rect cropRect;

        CropResult(Uri originalUri, Uri uri, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.cropRect = cropRect;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        /** The cropped picture, a JPEG file in the app's cache. */
        public Uri getUri() {
            return uri;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }
}
