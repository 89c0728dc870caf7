/*
 * Looks up media by exact display name, in the gallery's image table when tableType is 1 and in
 * its video table otherwise. It returns the first item read from the cursor, and sorting by
 * date_added DESC makes that the newest match.
 */
package unnamed

import io.reactivex.functions.Function

import android.content.ContentResolver
import android.database.Cursor

class DisplayNameCursorMapper(private val tableType: Int, private val displayName: String) :
    Function<ContentResolver, ImageItem?> {
    @Throws(Exception::class)
    override fun apply(contentResolver: ContentResolver): ImageItem? {
        val cursor: Cursor? = contentResolver.query(
            if (tableType == 1) GalleryRepository.imageUri else GalleryRepository.videoUri, GalleryRepository.projection, "_display_name = ?", arrayOf(displayName), "date_added DESC"
        )
        val list: List<ImageItem> = GalleryRepository.readMediaCursor(cursor!!, tableType)
        return list[0]
    }
}
