/*
 * Glide request listener that, once a bitmap loads, sets it as the default artwork of the video
 * player view found in the holder's item view.
 */
package unnamed

import android.graphics.Bitmap
import com.jalviria.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.SimpleExoPlayerView

class BitmapArtworkListener(private val holder: AttachmentAdapter.VideoViewHolder) :
        RequestListener<Bitmap> {

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                 dataSource: DataSource?, isFirstResource: Boolean):
            Boolean {
        val simpleExoPlayerVideoView = holder.itemView.findViewById<SimpleExoPlayerView>(R.id
                .videoView)
        simpleExoPlayerVideoView.defaultArtwork = resource
        // Returning false lets Glide still deliver the bitmap to the request's target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                              isFirstResource: Boolean): Boolean {
        // Returning false on failure leaves Glide's normal failure handling, such as an error
        // placeholder, in place.
        return false
    }

}
