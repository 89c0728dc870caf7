/*
 * Stateless mapper that turns a media cursor into gallery items through the repository reader,
 * called with the fixed argument 2.
 */
package unnamed

import io.reactivex.functions.Function

import android.database.Cursor

object CursorMapper : io.reactivex.functions.Function<Cursor, List<ImageItem>> {

    override fun apply(mediaCursor: Cursor): List<ImageItem> {
        return GalleryRepository.readMediaCursor(mediaCursor, 2)
    }
}
