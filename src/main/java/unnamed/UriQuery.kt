package unnamed

import android.content.ContentResolver
import android.net.Uri
import io.reactivex.functions.Function

/**
 * Returns an Image item from the media store query
 */
class UriQuery(val uri: Uri, val index: Int) : Function<ContentResolver, ImageItem> {
    /**
     * Throws NullPointerException when the resolver returns no cursor; get(0) throws when the read
     * yields no items.
     */
    override fun apply(query: ContentResolver) =
        query.query(uri, null, null, null, null).let {
            it ?: throw NullPointerException()
        }.let { GalleryRepository.readMediaCursor(it, index) }.get(0)
}
