package unnamed

import android.content.Intent

/** The intent that opened the multi-image picker last (GalleryFragment.openImagePicker). */
object PhotoHelper {
    lateinit var pictureActionIntent: Intent
}
