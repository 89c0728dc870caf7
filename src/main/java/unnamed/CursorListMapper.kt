/*
 * Maps a media cursor to image items through GalleryRepository.readMediaCursor, always passing 1.
 */
package unnamed

import io.reactivex.functions.Function

import android.database.Cursor

internal object CursorListMapper : Function<Cursor, List<ImageItem>> {
  override fun apply(cursor: Cursor): List<ImageItem> = GalleryRepository.readMediaCursor(cursor, 1)
}
