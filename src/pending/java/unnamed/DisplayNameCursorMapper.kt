package unnamed

import android.content.ContentResolver
import android.database.Cursor

class DisplayNameCursorMapper(private val tableType: Int, private val displayName: String) :
    Function<ContentResolver, MediaItem?> {
    /**
     * Table type 1 queries images, any other value queries videos.
     */
    @Throws(Exception::class)
    override fun apply(contentResolver: ContentResolver): MediaItem? {
        val cursor: Cursor? = contentResolver.query(
            if (tableType == 1) GalleryRepository.getImageUri(
                GalleryRepository.getInstance()
            ) else GalleryRepository.getVideoUri(
                GalleryRepository.getInstance()
            ), GalleryRepository.getProjection(
                GalleryRepository.getInstance()
            ), "_display_name = ?", arrayOf(displayName), "date_added DESC"
        )
        // Throws if the query returns a null cursor.
        val list: List<MediaItem> = GalleryRepository.getInstance().readMediaCursor(cursor!!, tableType)
        // Takes the newest match by date added; throws when no file has this display name.
        return list[0]
    }
}
