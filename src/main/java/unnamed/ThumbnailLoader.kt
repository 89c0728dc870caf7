/*
 * Each method ends in a Glide request into the given view, tied to the lifecycle of the context it
 * is given. The attachment helpers take that context from the view itself.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * Loads the pictures of photo and video messages: the thumbnail first, then the full picture.
 */
object ThumbnailLoader {
    fun load(context: Context, thumbnailUrl: String?, url: String?, imageView: ImageView) {
        // The thumbnail is a second request. It shows in the view only until the full url loads,
        // and a thumbnail that finishes later is ignored.
        Glide.with(context).load(url).thumbnail(Glide.with(context).load(thumbnailUrl)).into(imageView)
    }

    fun loadUrl(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).into(imageView)
    }

    fun loadAttachment(attachment: Attachment?, imageView: ImageView) {
        load(imageView.context, attachment?.thumbnailUrl, attachment?.url, imageView)
    }

    fun loadVideoAttachment(attachment: Attachment?, imageView: ImageView) {
        // Video attachments show only their thumbnail; their url is never loaded.
        loadUrl(attachment?.thumbnailUrl, imageView)
    }
}
