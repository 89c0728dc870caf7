/*
 * Shows attachments in a RecyclerView, each as a video or an image viewer chosen by the
 * attachment's typeId. Holders keep no copy of their attachment. On bind, and when a video starts,
 * they read attachments at their current adapter position, so they always see the list as it is at
 * that moment. Videos go through the chat service's helper and its player. playVisibleVideo pauses
 * that player, reports the first visible attachment to the callback and, if that item is a video,
 * starts it there. Images load either through ImageBinder or, for remote content, through Glide
 * with a thumbnail.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.internal.Ref.IntRef
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Attachment

/**
 * isLocal picks the image binding path, and decides whether a downloadable video is fetched
 * through downloadAttachment or played from its URL.
 */
class AttachmentAdapter(
        val clickListener: View.OnClickListener,
        val loadListener: CallStateListener2,
        private val mediaExchangeListener: AttachmentCallback2,
        private val isLocal: Boolean) : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    /**
     * Replaced wholesale; an empty list gives an item count of zero. Every set refreshes the whole
     * list, so item animations are lost.
     */
    var attachments: List<Attachment> = ArrayList()
        set(attachments) {
            field = attachments
            notifyDataSetChanged()
        }
    /**
     * Read once when the adapter is built; every video holder uses this helper and the player it
     * returns.
     */
    private val mediaHelper: AttachmentDownloader3 = ChatApplication.getInstance().chatService

    /**
     * Set from the parent on each onCreateViewHolder call; reading it before the first holder is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * The item id is the hash of the attachment id, so two different ids with equal hash codes map
     * to the same item id.
     */
    override fun getItemId(position: Int): Long {
        return attachments[position].id.hashCode().toLong()
    }

    /**
     * typeId doubles as the view type; onCreateViewHolder treats 2 as video and every other value
     * as image.
     */
    override fun getItemViewType(position: Int): Int {
        return attachments[position].typeId
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    /**
     * Expects a LinearLayoutManager (the cast fails otherwise) and at least one visible item. The
     * player is paused before the callback sees the new attachment, so a video scrolled away stops
     * even when the new item is an image.
     */
    fun playVisibleVideo(recyclerView: RecyclerView) {
        val playerInstance = mediaHelper.getPlayer()
        playerInstance.playWhenReady = false
        val layoutManager: LinearLayoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val videoViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        mediaExchangeListener.showAttachment(attachments[position])
        // findViewHolderForAdapterPosition may return null; the is check rejects null as well as
        // image holders, so only a bound video holder starts playing.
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
        context = parent.context
        // Example: typeId 2 inflates the video layout, while typeId 1 or 3 both get the image
        // layout.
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
        // A new IdleScrollListener holding this adapter is added on every attach.
        recyclerView.addOnScrollListener(IdleScrollListener(this))
    }

    inner class VideoViewHolder(itemView: View) : AttachmentViewHolder(itemView) {

        init {
            // Clicks on a video item reach the shared clickListener through the clickCatcher view,
            // not through the player view.
            itemView.findViewById<View>(R.id.clickCatcher)
                    .setOnClickListener(clickListener)
        }

        override fun bind() {
            val builder = Glide.with(itemView)
                    .asBitmap()
            builder.load(attachments[adapterPosition].thumbnailUrl)
            builder.listener(BitmapArtworkListener(this))
        }

        fun playVideo() {
            // Three routes: a URL that FilePicker reports as not downloadable is played proxied. A
            // downloadable one is downloaded when isLocal and otherwise played straight from its
            // URI.
            if (!FilePicker.isDownloadable(attachments[adapterPosition].url))
                mediaHelper.playProxied(Uri.parse(attachments[adapterPosition].url))
            else if (isLocal)
                mediaHelper.downloadAttachment(attachments[adapterPosition])
            else
                mediaHelper.playUri(Uri.parse(attachments[adapterPosition].url))

            val playerView = itemView.findViewById<SimpleExoPlayerView>(R.id.videoView)
            // The player is attached to this item's view after its source is chosen, so the pause
            // in playVisibleVideo and the new source act on the same player.
            playerView.setPlayer(mediaHelper.getPlayer())
        }
    }

    inner class ImageViewHolder(itemView: View) : AttachmentViewHolder(itemView) {
        /**
         * Gives code that holds only this holder access to the outer adapter.
         */
        val adapter: AttachmentAdapter get() = this@AttachmentAdapter

        init {
            // touch state shared with the touch listener
            val touchDownX = IntRef()
            touchDownX.element = 0
            val touchDownY = IntRef()
            touchDownY.element = 0
            // The IntRef boxes let the listener and this holder refer to the same mutable values,
            // both starting at 0.
            val touchListener = TouchClickListener(this, touchDownX, touchDownY)

            itemView.findViewById<ImageView>(R.id.imageView)
                    .setOnTouchListener(touchListener)
        }

        override fun bind() {
            attachments[adapterPosition].isGif()
            // Local attachments go through ImageBinder; remote ones are loaded by Glide below.
            if (isLocal) {
                var attachment = attachments[adapterPosition]
                ImageBinder.bindImage(
                        attachment,
                        itemView.findViewById<ImageView>(R.id.imageView))
            } else {
                // The load listener is notified before the request is built;
                // GlideImageLoadListener receives this holder for the outcome.
                loadListener.onConnected()
                val builder = Glide.with(itemView)
                        .load(attachments[adapterPosition].url)
                val thumbnailRequest = Glide.with(itemView)
                        .load(attachments[adapterPosition].thumbnailUrl)

                // The fit-centered thumbnail is shown until the full image arrives, and the
                // placeholder appears before either.
                thumbnailRequest.apply(RequestOptions().fitCenter())
                builder.thumbnail(thumbnailRequest)
                builder.apply(RequestOptions()
                                .placeholder(R.drawable.noimagephoto)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                builder.listener(GlideImageLoadListener(this))
                builder.into(itemView.findViewById<ImageView>(R.id.imageView))
            }
        }
    }

    abstract class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }
}
