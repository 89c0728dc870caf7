package unnamed

import io.reactivex.functions.Function

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore

/**
 * The videos, newest first by date added; the query may return a null cursor.
 */
object RecentVideosQuery : Function<ContentResolver, Cursor> {

    override fun apply(resolver: ContentResolver): Cursor? =
            resolver.query(
                    GalleryRepository.videoUri,
                    GalleryRepository.projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            )
}
