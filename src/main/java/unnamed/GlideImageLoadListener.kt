/*
 * Glide request listener for an attachment image holder that calls the adapter's
 * loadListener.onDisconnected() both when the image loads and when it fails.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GlideImageLoadListener(private val holder: AttachmentAdapter.ImageViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        holder.adapter.loadListener.onDisconnected()
        // Returning false from either callback lets Glide go on with its own handling, putting the
        // drawable or the error placeholder on the target.
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        holder.adapter.loadListener.onDisconnected()
        return false
    }

}
