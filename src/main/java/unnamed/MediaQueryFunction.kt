/*
 * Serves as an RxJava function that queries MediaStore images using GalleryRepository's URI and
 * projection. It excludes rows whose MIME type matches the bound argument and sorts them newest
 * first by DATE_ADDED.
 */
package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore

object MediaQueryFunction : io.reactivex.functions.Function<ContentResolver, Cursor> {
    override fun apply(contentResolver: ContentResolver): Cursor {
        return contentResolver.query(
            GalleryRepository.imageUri, GalleryRepository.projection,
            MediaStore.Images.Media.MIME_TYPE + " != ?", GalleryRepository.svgMimeTypes,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )
    }
}
