package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore

/**
 * Newest first by date added; the query may return a null cursor.
 */
object RecentImagesQuery : Function<ContentResolver, Cursor> {

    override fun apply(resolver: ContentResolver): Cursor? =
            resolver.query(
                    GalleryRepository.getVideoUri(GalleryRepository.getInstance()),
                    GalleryRepository.getProjection(GalleryRepository.getInstance()),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
}
