package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * Pages image and video attachments; isLocal picks local binding or a network load for images and
 * a download for non-local-path videos.
 */
internal class AttachmentAdapter(
        private val clickListener: View.OnClickListener,
        private val loadListener: CallStateListener,
        private val mediaExchangeListener: AttachmentCallback,
        private val isLocal: Boolean) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    /**
     * Replaced wholesale by setAttachments; an empty list gives an item count of zero.
     */
    private var attachments: List<Attachment> = ArrayList()
    private val mediaHelper: AttachmentDownloader = ChatApplication.getInstance().mediaHelper

    /**
     * Set in onCreateViewHolder, so reading it before any view holder is created throws.
     */
    lateinit var context: Context

    override fun getItemId(position: Int): Long {
        // Stable ids come from the attachment id's hash, so two attachments with equal ids share
        // an item id.
        return attachments[position].id.hashCode().toLong()
    }

    /**
     * The type id picks the layout: 2 inflates the video viewer, any other value the image viewer.
     */
    override fun getItemViewType(position: Int): Int {
        return attachments[position].typeId
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    /**
     * Pauses the shared player, reports the attachment at the position the layout manager returns
     * as visible, and plays it if its holder is a video holder.
     */
    fun playVisibleVideo(recyclerView: RecyclerView) {
        val playerInstance = mediaHelper.playerInstance
        playerInstance.a(false)
        val layoutManager: LinearLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        val position = layoutManager.H()
        val videoViewHolder = recyclerView.c(position);
        // Reported before the holder check, so image attachments are reported too.
        mediaExchangeListener.onAttachmentVisible(attachments[position])
        videoViewHolder.let {
            if (it is VideoViewHolder)
                it.playVideo()
        }
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Kept from the most recently created holder's parent.
        context = parent.context
        return if (viewType == 2) {
            val contactView = inflater.inflate(R.layout.item_video_viewer, parent, false)
            VideoViewHolder(contactView)
        } else {
            val contactView = inflater.inflate(R.layout.item_image_viewer, parent, false)
            ImageViewHolder(contactView)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registered once per attach so scroll idling can trigger video playback.
        recyclerView.a(IdleScrollListener(this))
    }

    inner class VideoViewHolder(itemView: View) : AttachmentViewHolder(itemView) {

        init {
            // Taps go to an overlay view rather than the player view.
            itemView.findViewById<View>(R.id.clickCatcher)
                    .setOnClickListener(clickListener)
        }

        override fun bind() {
            val builder = ImageLoader.a(itemView)
                    .d()
            builder.a(attachments[g()].thumbnailUrl)
            builder.b(BitmapArtworkListener(this))
        }

        fun playVideo() {
            // Local paths are played through the proxy; otherwise isLocal chooses download over
            // direct streaming.
            if (FilePicker.isLocalPath(attachments[g()].url))
                mediaHelper.playProxied(Uri.parse(attachments[g()].url))
            else if (isLocal)
                mediaHelper.downloadAttachment(attachments[g()])
            else
                mediaHelper.playUri(Uri.parse(attachments[g()].url))

            val playerView = itemView.findViewById<SimpleExoPlayerView>(R.id.videoView)
            // Every video holder binds the same shared player instance, so only one video plays at
            // a time.
            playerView.setPlayer(mediaHelper.playerInstance)
        }
    }

    inner class ImageViewHolder(itemView: View) : AttachmentViewHolder(itemView) {

        /**
         * Records where a touch started so the listener can tell a tap from a swipe.
         */
        init {
            // touch state shared with the touch listener
            val touchDownX = IntRef()
            touchDownX.element = 0
            val touchDownY = IntRef()
            touchDownY.element = 0
            val touchListener = TouchClickListener(this, touchDownX, touchDownY)

            itemView.findViewById<ImageView>(R.id.imageView)
                    .setOnTouchListener(touchListener)
        }

        override fun bind() {
            attachments[g()].isGif()
            if (isLocal) {
                var attachment = attachments[g()]
                ImageBinder.bindImage(
                        attachment,
                        itemView.findViewById<ImageView>(R.id.imageView))
            } else {
                // Remote images report a load start before the request is built.
                loadListener.onConnected()
                val builder = ImageLoader.a(itemView)
                        .a(attachments[g()].url)
                val thumbnailRequest = ImageLoader.a(itemView)
                        .a(attachments[g()].thumbnailUrl)

                thumbnailRequest.a(ImageRequestOptions().d())
                // The thumbnail loads first and shows until the full image arrives.
                builder.a(thumbnailRequest)
                builder.a(ImageRequestOptions()
                                .a(R.mipmap.noimagephoto)
                                .a(Jq.d))
                builder.b(GlideImageLoadListener(this))
                builder.a(itemView.findViewById<ImageView>(R.id.imageView))
            }
        }
    }

    abstract class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }

    /**
     * Every call refreshes the whole list, so item animations are lost.
     */
    fun setAttachments(attachments: List<Attachment>) {
        this.attachments = attachments
        notifyDataSetChanged()
    }
}
