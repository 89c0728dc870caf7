package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import io.reactivex.functions.Function

/** The device's pictures, newest first. */
object ImagesQuery : Function<ContentResolver, Cursor> {
    override fun apply(resolver: ContentResolver): Cursor? =
            resolver.query(GalleryRepository.imageUri, GalleryRepository.projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")
}
