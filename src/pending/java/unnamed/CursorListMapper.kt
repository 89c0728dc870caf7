package unnamed

import android.database.Cursor

/**
 * Reads a gallery cursor into image items, passing 1 as the third argument.
 */
internal object CursorListMapper : MapFunction<Cursor, List<ImageItem>> {
  override fun apply(cursor: Cursor): List<ImageItem> = GalleryRepository.readMediaCursor(GalleryRepository.instance, cursor, 1)
}
