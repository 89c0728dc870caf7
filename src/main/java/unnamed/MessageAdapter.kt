/*
 * Turns a list of chat messages into RecyclerView rows, choosing a layout per message and binding
 * it through one of several view holders. getItemViewType returns a layout resource id,
 * onCreateViewHolder maps that id to a holder class, and onBindViewHolder calls the holder's bind
 * with the message at that position. Own-message holders extend BaseMessageViewHolder and other
 * users' holders extend OtherMessageViewHolder, and each base binds the avatar and time before the
 * subclass fills in its content. Holders share the adapter's messages list, darkTheme flag,
 * listener and searching flag. Clicks look the message up again by adapterPosition and pass it to
 * the listener.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.rockerhieu.emojicon.EmojiconTextView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Message

/**
 * The context must be an Activity wherever a link is opened, because the click handlers cast it.
 * darkTheme is fixed for the adapter's lifetime, so a recycled holder never sees a theme change
 * and the light branches do not need to undo dark-theme colours.
 */
class MessageAdapter(private val context: Context, private val darkTheme: Boolean, private val listener: MessageEventListener) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
    /**
     * One loader is shared by every holder for avatar images.
     */
    private val imageLoader: AvatarImageLoader = AvatarImageLoader(context)

    /**
     * This list instance is held by the adapter and is never replaced;
     * updates change its contents.
     */
    val messages = ArrayList<Message>()
    /**
     * Read once when the adapter is built; isOwnMessage compares every message against this value.
     */
    private val currentUserId: Int = ChatApplication.getInstance().getProfileUserId()
    /**
     * While true, LinkClickableSpan ignores link taps, except on messages whose sentStatus is 3,
     * which still go to onMessageFailed.
     */
    var searching = false

    /**
     * Builds a Long from the hash of the message id, so two ids with the same hashCode give the
     * same item id.
     */
    override fun getItemId(position: Int): Long {
        return messages[position].id.hashCode().toLong()
    }

    /**
     * Returns a layout resource id rather than a small index, so onCreateViewHolder can pass
     * viewType straight to the inflater. The checks run in order: event messages first, then own
     * messages, then other users'. Within each group a link preview wins over attachments, and
     * only the first link and the first attachment are looked at.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        if (message.isEventMessage) {
            return R.layout.listitem_event_message
        }

        if (isOwnMessage(message)) {
            // A link counts only when the first entry has non-empty attributes. An own link
            // message that was deleted for everyone uses the recalled layout instead of the
            // preview.
            if (!message.links.isEmpty() && message.links[0]!!.linkAttributesNotEmpty()) {
                if (!message.isDeletedForEveryone()) {
                    return R.layout.listitem_my_link_preview_message
                }

                return R.layout.listitem_my_recalled_message
            }
            // With no links and no attachments, a deleted message gets the recalled layout and
            // anything else gets the plain text layout.
            if (message.attachments.isEmpty()) {
                return if (!message.isDeletedForEveryone()) {
                    R.layout.listitem_my_simple_message
                } else R.layout.listitem_my_recalled_message

            }

            val attachment = message.attachments[0]!!


            // Pictures and GIFs share the photo layout. An attachment of none of the checked kinds
            // falls back to the simple text layout. For example, an own non-deleted message with
            // no preview link and one video attachment returns listitem_my_video_message.
            if (attachment.isPicture() || attachment.isGif()) {
                return R.layout.listitem_my_photo_message
            }

            if (attachment.isVideo()) {
                return R.layout.listitem_my_video_message
            }
            if (attachment.isDocument()) {
                return R.layout.listitem_my_document_message
            }

            return R.layout.listitem_my_simple_message

        }

        // Other users' link previews are not checked for deletion here, unlike the own-message
        // branch above.
        if (!message.links.isEmpty() && message.links[0]!!.linkAttributesNotEmpty()) {
            return R.layout.listitem_others_link_preview_message
        }
        if (message.attachments.isEmpty()) {
            return if (!message.isDeletedForEveryone()) {
                R.layout.listitem_others_simple_message
            } else R.layout.listitem_others_recalled_message

        }

        // Attachment messages from other users skip the deletion check too, so only text messages
        // from others reach the recalled layout.
        val attachment = message.attachments[0]!!

        if (attachment.isPicture() || attachment.isGif()) {
            return R.layout.listitem_others_photo_message
        }
        if (attachment.isVideo()) {
            return R.layout.listitem_others_video_message
        }
        return if (attachment.isDocument()) {
            R.layout.listitem_others_document_message
        } else R.layout.listitem_others_simple_message

    }

    /**
     * Click handlers use this to fetch the message at the holder's current adapter position
     * instead of keeping the one passed to bind.
     */
    fun getMessage(position: Int): Message {
        return messages[position]
    }

    /**
     * Replaces the contents in place and redraws every row, with no item-level diffing or
     * animation.
     */
    fun updateMessages(result: List<Message>) {
        messages.clear()
        messages.addAll(result)
        notifyDataSetChanged()
    }

    /**
     * Each branch matches one layout id that getItemViewType can return. The else branch inflates
     * whatever id it gets and wraps it in the own-text holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return when (viewType) {
            R.layout.listitem_my_simple_message -> TextMessageViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_simple_message -> OtherTextViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_my_link_preview_message -> MyLinkPreviewViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_link_preview_message -> OtherLinkPreviewViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_my_recalled_message -> MyRecalledViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_recalled_message -> OtherRecalledViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_event_message -> EventViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_my_photo_message -> MyPhotoViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_photo_message -> OtherPhotoViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_my_video_message -> MyVideoViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_video_message -> OtherVideoViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_my_document_message -> MyDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.listitem_others_document_message -> OtherDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> TextMessageViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        }
    }

    /**
     * Compares the sender's objectId string to the current user id turned into text, so a user id
     * of 42 matches only "42". It throws if the message has no chatUser.
     */
    fun isOwnMessage(message: Message): Boolean {
        return message.chatUser!!.objectId == currentUserId.toString()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Every holder type implements bind, so binding needs only the message itself.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    /**
     * Shared by the text and link-preview holders. By default it shows message.content, and
     * callers can pass other text, as OtherTextViewHolder does to append a translation.
     */
    private fun bindMessageText(textView: TextView, highlighted: Boolean, message: Message, text: String = message.content ?: "") {
        // Newlines become <br/> before the HTML step so line breaks survive it; the sanitized
        // result carries the URL spans that are swapped out below.
        val sequence = HtmlUtils.sanitizeString(text.replace("\n".toRegex(), "<br/>"))
        val builder = SpannableStringBuilder(sequence)
        // Each URLSpan is replaced so a tap goes through LinkClickableSpan and not the default URL
        // handling. Every caller in this adapter passes highlighted as true.
        val spans = builder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in spans) {
            makeLinkClickable(builder, span, highlighted, message)
        }
        // Emoji are rendered at the view's current text size so they line up with the text.
        textView.text = EmojiconFormatter.format(context, builder, textView.textSize.toInt())
        // ClickableSpans get no tap events unless the TextView uses a LinkMovementMethod.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    // Replaces a plain URL span with one that handles clicks inside the app
    fun makeLinkClickable(builder: SpannableStringBuilder, span: URLSpan, highlighted: Boolean, message: Message) {
        // Start, end and flags are read before the old span is removed, since a removed span no
        // longer has a position. The new span then covers the same range with the same flags.
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        builder.setSpan(LinkClickableSpan(span.url, highlighted, message), start, end, flags)
        builder.removeSpan(span)
    }

    /**
     * Common supertype, so onBindViewHolder can call bind without knowing which layout the holder
     * wraps.
     */
    abstract class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(message: Message)
    }

    /**
     * Binds the parts every own-message layout shares: avatar, timestamp and send status.
     * Subclasses call super.bind first and then bind their own content. Views are looked up again
     * on each bind.
     */
    private open inner class BaseMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            val imageView = itemView.findViewById<ImageView>(R.id.ivProfilePic)
            // INVISIBLE keeps the avatar's space so bubbles stay aligned when the picture is
            // hidden, while the time below uses GONE and gives up its space.
            if (message.shouldShowProfilePicture()) {
                imageView.visibility = VISIBLE
                imageLoader.load(message.chatUser!!.displayName, message.chatUser!!.picture, imageView)
            } else {
                imageView.visibility = INVISIBLE
            }

            val tvChatTime = itemView.findViewById<TextView>(R.id.tvChatTime)
            tvChatTime.text = UiUtils.formatTimestamp(message.dateCreated)

            if (message.shouldShowChatTime()) {
                tvChatTime.visibility = VISIBLE
            } else {
                tvChatTime.visibility = GONE
            }

            // sentStatus 2 puts the sent icon next to the time and 1 the sending icon, each in a
            // dark or light version. Both hide the failed indicator.
            val tvMessageFailedIndicator = itemView.findViewById<TextView>(R.id.tvMessageFailedIndicator)
            if (message.sentStatus == 2) {
                tvChatTime.setCompoundDrawablesRelativeWithIntrinsicBounds(if (darkTheme) R.drawable.ic_sent_message_status_icon_black else R.drawable.ic_sent_message_status_icon, 0, 0, 0)
                tvMessageFailedIndicator.visibility = GONE

            } else if (message.sentStatus == 1) {
                tvMessageFailedIndicator.visibility = GONE
                tvChatTime.setCompoundDrawablesRelativeWithIntrinsicBounds(if (darkTheme) R.drawable.ic_sending_message_status_icon_black else R.drawable.ic_sending_message_status_icon, 0, 0, 0)
            } else if (message.sentStatus == 3) {
                // Status 3 shows the failed indicator and hides the time even if
                // shouldShowChatTime made it visible a few lines earlier. Any other status leaves
                // the indicator and icon as the recycled view last had them.
                tvMessageFailedIndicator.visibility = VISIBLE
                tvChatTime.visibility = GONE
            }

        }
    }

    /**
     * Shows an own message that carries a link preview: a title, a description, a thumbnail and
     * the message text. Tapping the preview opens the link or reports a failed send, and a long
     * press passes the message to onMessageEdited.
     */
    private inner class MyLinkPreviewViewHolder(itemView: View) : BaseMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        /**
         * Set on every bind so onClick opens the link of the message this holder currently shows.
         */
        var currentLink: Link? = null

        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout).setOnLongClickListener(this)
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)
            // getItemViewType picks this layout only when the first link is non-null with
            // attributes, so the !! uses below rely on that.
            currentLink = message.links[0]

            val tvLinkTitle = itemView.findViewById<TextView>(R.id.tvLinkTitle)
            val tvLinkDescription = itemView.findViewById<TextView>(R.id.tvLinkDescription)
            val ivLinkThumbnail = itemView.findViewById<ImageView>(R.id.ivLinkThumbnail)
            val etvContent = itemView.findViewById<TextView>(R.id.etvContent)


            // A null content is treated as empty so the checks below need no null handling.
            val content: CharSequence = message.content ?: ""
            val imageUrl = currentLink!!.imageUrl
            tvLinkTitle.text = currentLink!!.title
            tvLinkDescription.text = currentLink!!.description ?: currentLink!!.link
            tvLinkTitle.visibility = VISIBLE
            tvLinkDescription.visibility = VISIBLE

            if (tvLinkTitle.text.isNullOrEmpty()) {
                if (content.isNotEmpty()) {
                    tvLinkTitle.text = content
                } else {
                    tvLinkTitle.visibility = GONE
                }
            }
            if (tvLinkDescription.text.isNullOrEmpty()) {
                tvLinkDescription.visibility = GONE
            }
            // The text bubble appears only when the message has text, and its links get the
            // clickable spans.
            if (content.isEmpty()) {
                etvContent.visibility = GONE
            } else {
                etvContent.visibility = VISIBLE
                bindMessageText(etvContent, true, message)
            }

            // A grey background fills the thumbnail area when there is no image URL. The
            // link_preview drawable set as placeholder and error image below covers loading and
            // failed loads.
            if (imageUrl.isNullOrEmpty()) {
                ivLinkThumbnail.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
            }

            val options = RequestOptions()
                .placeholder(R.drawable.link_preview)
                .error(R.drawable.link_preview)
            val requestBuilder = Glide.with(ivLinkThumbnail.context).load(imageUrl)
            requestBuilder.apply(options)
            requestBuilder.into(ivLinkThumbnail)


            // A failed send paints both the text bubble and the preview card red. Otherwise the
            // theme colours come from updateLinkBubble.
            if (message.sentStatus == 3) {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.red_message_bubble)
                itemView.findViewById<CardView>(R.id.linkMessageCardView).setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                updateLinkBubble(message)
            }

        }

        /**
         * The dark branch also sets the title and description to white. The light branch leaves
         * text colours alone, which is enough because darkTheme never changes for this adapter.
         */
        fun updateLinkBubble(message: Message) {
            if (darkTheme) {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.black_message_bubble)
                itemView.findViewById<CardView>(R.id.linkMessageCardView).setBackgroundColor(context.getColor(R.color.dark_link_preview_background))
                itemView.findViewById<TextView>(R.id.tvLinkTitle).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tvLinkDescription).setTextColor(context.getColor(R.color.white))
            } else {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.blue_message_bubble)
                itemView.findViewById<CardView>(R.id.linkMessageCardView).setBackgroundColor(context.getColor(R.color.link_preview_background))
            }
        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            // -1 is RecyclerView.NO_POSITION, the position of a holder being removed, so the tap
            // is ignored.
            if (adapterPosition == -1) return

            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePicOthers)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else if (v === itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout)) {
                // Tapping the preview of a failed message goes to onMessageFailed instead of
                // opening the link.
                val message = getMessage(adapterPosition)
                if (message.sentStatus == 3) {
                    listener.onMessageFailed(message)
                } else {
                    // Requires the adapter's context to be an Activity.
                    BrowserLauncher.openUrl(context as Activity, currentLink!!.link)
                }
            }
        }

        /**
         * A long press during removal, at NO_POSITION, does nothing.
         */
        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageEdited(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows an own message that was deleted for everyone. It binds only the shared avatar, time
     * and status, then sets the theme bubble.
     */
    private inner class MyRecalledViewHolder(itemView: View) : BaseMessageViewHolder(itemView) {
        /**
         * The bubble colour depends only on the theme. Failed sends and search results are not
         * handled here.
         */
        fun updateBubble() {
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(if (darkTheme) R.drawable.black_message_bubble else R.drawable.blue_message_bubble)
        }

        override fun bind(message: Message) {
            super.bind(message)
            updateBubble()
        }
    }

    /**
     * Shows an own plain-text message with clickable links. A tap reports a failed send or opens
     * MessagePopup, and a long press passes the message to onMessageEdited.
     */
    private inner class TextMessageViewHolder(itemView: View) : BaseMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        init {
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)

            bindMessageText(itemView.findViewById<EmojiconTextView>(R.id.etvContent), true, message)

            // Emoji size follows the current text size, matching the size bindMessageText used.
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setEmojiconSize(itemView.findViewById<EmojiconTextView>(R.id.etvContent).getTextSize().toInt())

            // Red marks a failed send and takes priority over the search highlight in
            // updateBubble.
            if (message.sentStatus == 3) {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                updateBubble(message)
            }

        }

        /**
         * Messages flagged isSearched get the darker bubble of the current theme, so search hits
         * stand out.
         */
        fun updateBubble(message: Message) {
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(if (message.isSearched) {
                if (darkTheme) R.drawable.dark_black_message_bubble else R.drawable.dark_blue_message_bubble
            } else {
                if (darkTheme) R.drawable.black_message_bubble else R.drawable.blue_message_bubble
            })
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)
            // Tapping a failed message goes to onMessageFailed. Otherwise MessagePopup opens
            // anchored on the time view.
            if (message.sentStatus == 3) {
                listener.onMessageFailed(message)
            } else {
                MessagePopup.show(message, itemView.findViewById(R.id.tvChatTime))
            }
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageEdited(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows an own photo or GIF with an upload-status overlay. A tap calls onMessageDeleted for a
     * failed send and onMessageResent otherwise, and a long press calls onMessageAdded.
     */
    private inner class MyPhotoViewHolder(itemView: View) : BaseMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)

            val attachment = message.attachments[0]!!


            // The full attachment URL. The light-theme branches pass it as the second argument to
            // ThumbnailLoader.load.
            val thumbnailUrl = attachment.url
            // Dark theme gives the whole attachment to ThumbnailLoader. In the light theme a GIF
            // passes its full URL in both slots, and other images pass thumbnailUrl first.
            if (darkTheme) {
                ThumbnailLoader.loadAttachment(attachment, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else if (attachment.isGif()) {
                ThumbnailLoader.load(context, thumbnailUrl, thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else {
                ThumbnailLoader.load(context, attachment.thumbnailUrl, thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            }

            // The ivGiphyLogo view is shown only when the attachment reports isGiphy, and hidden
            // otherwise so a recycled row does not keep it.
            val ivGiphyLogo = itemView.findViewById<View>(R.id.ivGiphyLogo)
            ivGiphyLogo.visibility = if (attachment.isGiphy()) View.VISIBLE else View.GONE

            // Sets up the sending or retry overlay for the attachment's upload status.
            bindAttachmentStatus(itemView, attachment)
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)
            // sentStatus 3 routes the tap to onMessageDeleted. Every other status goes to
            // onMessageResent.
            if (message.sentStatus == 3) {
                listener.onMessageDeleted(message)
            } else {
                listener.onMessageResent(message)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows an own video thumbnail with a play icon and the upload-status overlay. Clicks are
     * handled the same way as in MyPhotoViewHolder.
     */
    private inner class MyVideoViewHolder(itemView: View) : BaseMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)

            // The attachment is kept nullable here. The dark branch passes it as it is, and the
            // light branch asserts it is non-null.
            val attachment = message.attachments[0]
            if (darkTheme) {
                ThumbnailLoader.loadVideoAttachment(attachment, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else {
                ThumbnailLoader.loadUrl(attachment!!.thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            }

            val imgPlayVideo = itemView.findViewById<View>(R.id.imgPlayVideo)

            // The play icon shows only when attachmentStatus is 2. A null attachment gives null !=
            // 2, so the icon is hidden.
            if (attachment?.attachmentStatus != 2) {
                imgPlayVideo.visibility = GONE
            } else {
                imgPlayVideo.visibility = VISIBLE
            }

            // Only status 1, 2 and 3 change the overlay. A null attachment leaves it as the
            // recycled view had it.
            bindAttachmentStatus(itemView, attachment)

        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)

            if (message.sentStatus == 3) {
                listener.onMessageDeleted(message)
            } else {
                listener.onMessageResent(message)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows an own document with its file name and preview and download buttons. Both buttons and
     * the row root share one click handler, and a long press calls onMessageAdded.
     */
    private inner class MyDocumentViewHolder(itemView: View) : BaseMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.findViewById<Button>(R.id.btnChatPreviewDocument).setOnClickListener(this)
            itemView.findViewById<Button>(R.id.btnChatDownloadDocument).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)

            val attachment = message.attachments[0]

            val docName = itemView.findViewById<TextView>(R.id.docName)


            docName.text = attachment!!.originalName

            val documentContainer = itemView.findViewById<View>(R.id.documentContainer)
            val btnChatDownloadDocument = itemView.findViewById<Button>(R.id.btnChatDownloadDocument)

            // Download is disabled while attachmentStatus is 1, the same status that
            // bindAttachmentStatus shows with a progress bar.
            btnChatDownloadDocument.isEnabled = attachment.attachmentStatus != 1

            // Red bubble for a failed send, otherwise the theme bubble. Unlike the text holder,
            // there is no search highlight here.
            if (message.sentStatus == 3) {
                documentContainer.setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                if (darkTheme) {
                    documentContainer.setBackgroundResource(R.drawable.black_message_bubble)
                } else {
                    documentContainer.setBackgroundResource(R.drawable.blue_message_bubble)
                }
            }

            // The preview button is shown only in the light theme.
            val btnChatPreviewDocument = itemView.findViewById<View>(R.id.btnChatPreviewDocument)
            if (darkTheme) {
                btnChatPreviewDocument.visibility = GONE
            } else {
                btnChatPreviewDocument.visibility = VISIBLE
            }

        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return

            // For a failed send any tap, including one on the root, goes to onMessageDeleted.
            // Otherwise only the two buttons act and a tap on the root does nothing.
            val message = getMessage(adapterPosition)
            if (message.sentStatus == 3) {
                listener.onMessageDeleted(message)
            } else {
                // Preview calls onMessageSelected and download calls onMessageRead. The target is
                // matched by comparing the clicked view with the looked-up button.
                if (v === itemView.findViewById<Button>(R.id.btnChatPreviewDocument)) {
                    listener.onMessageSelected(getMessage(adapterPosition))
                } else if (v === itemView.findViewById<Button>(R.id.btnChatDownloadDocument)) {
                    listener.onMessageRead(getMessage(adapterPosition))
                }
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    private inner class LinkClickableSpan(internal var url: String?, internal val highlighted: Boolean, internal val message: Message) : ClickableSpan() {

        override fun onClick(tv: View) {
            // A failed send intercepts every link tap, and this check runs before the searching
            // check.
            if (message.sentStatus == 3) {
                listener.onMessageFailed(message)
                return
            }

            if (searching) return
            // Text that is not a web URL is read as "<word>/<rest>", where the word before the
            // first "/" picks the action. No "/" makes substring throw, and the catch below
            // absorbs it, as it does a user id that does not parse.
            if (!Patterns.WEB_URL.matcher(url!!).matches()) {
                try {
                    val schemeString = url!!.substring(0, url!!.indexOf("/"))
                    if (schemeString == "openlink") {
                        var extractedUrl = url!!.substring(url!!.indexOf("/") + 1)
                        val uri = Uri.parse(extractedUrl)
                        if (TextUtils.isEmpty(uri.scheme)) {
                            extractedUrl = "http://" + extractedUrl
                        }
                        val activity = context as Activity
                        BrowserLauncher.openUrl(activity, extractedUrl)
                    } else if (schemeString == "openChatWithUser") {
                        // The user id is taken after the last "/". For example,
                        // "openChatWithUser/17" gives 17. A tap on the current user's own id is
                        // ignored.
                        val extractedUserID = url!!.substring(url!!.lastIndexOf("/") + 1)
                        val chatWithUserID = Integer.parseInt(extractedUserID)
                        if (chatWithUserID != ChatApplication.getInstance().getProfileUserId()) {
                            listener.onUnreadCountChanged(chatWithUserID)
                        }
                    } else if (schemeString == "enablee2ee") {
                        // "enablee2ee" only notifies onDataRefreshed. A word that matches none of
                        // these three does nothing.
                        listener.onDataRefreshed()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Custom-form links always stop here and never reach the web-URL path below.
                return
            }

            val uri = Uri.parse(url)
            if (TextUtils.isEmpty(uri.scheme)) {
                url = "http://" + url!!
            }
            url = LinkUtils.sanitize(url)
            BrowserLauncher.openUrl(context as Activity, url)
        }

        /**
         * Link text is drawn without an underline, in xlight_blue when highlighted and light_blue
         * otherwise.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false // set to false to remove underline

            if (!highlighted) {
                ds.color = ContextCompat.getColor(context, R.color.light_blue)
            } else {
                ds.color = ContextCompat.getColor(context, R.color.xlight_blue)
            }
        }
    }

    /**
     * Maps attachmentStatus to the overlay. 1 shows the progress bar with the sending icon, 2
     * hides the overlay, and 3 shows the retry icon without the progress bar. A null attachment or
     * any other value leaves the overlay untouched.
     */
    private fun bindAttachmentStatus(itemView: View, attachment: Attachment?) {
        val sendingLayout = itemView.findViewById<View>(R.id.cancelable_sending_image)
        if (attachment?.attachmentStatus == 1) {
            sendingLayout.visibility = VISIBLE
            sendingLayout.findViewById<ProgressBar>(R.id.sending_progress_bar).visibility = VISIBLE
            sendingLayout.findViewById<ImageView>(R.id.cancelOrRetry).setImageResource(R.drawable.ic_sending)
        } else if (attachment?.attachmentStatus == 2) {
            sendingLayout.visibility = GONE
        } else if (attachment?.attachmentStatus == 3) {
            sendingLayout.visibility = VISIBLE
            sendingLayout.findViewById<ImageView>(R.id.cancelOrRetry).setImageResource(R.drawable.ic_retry)
            sendingLayout.findViewById<ProgressBar>(R.id.sending_progress_bar).visibility = GONE
        }
    }


    /**
     * Binds what every other-user layout shares: avatar, sender name and timestamp. Unlike
     * BaseMessageViewHolder it shows no send-status icon or failed state.
     */
    private open inner class OtherMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            val imageView: ImageView
            // Layouts whose root has the id rootLayoutOthers keep their avatar under
            // ivProfilePicOthers, and all others use ivProfilePic.
            if (itemView.id == R.id.rootLayoutOthers) {
                imageView = itemView.findViewById<ImageView>(R.id.ivProfilePicOthers)!!
            } else {
                imageView = itemView.findViewById<ImageView>(R.id.ivProfilePic)!!
            }

            val tvFullName = itemView.findViewById<TextView>(R.id.tvFullName)
            // The sender's name appears only together with the avatar. When hidden, the avatar
            // keeps its space and the name gives its space up.
            if (message.shouldShowProfilePicture()) {
                tvFullName.visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                imageLoader.load(message.chatUser!!.displayName, message.chatUser!!.picture, imageView)
                tvFullName.text = message.chatUser!!.displayName
            } else {
                imageView.visibility = View.INVISIBLE
                tvFullName.visibility = View.GONE
            }

            val tvChatTime = itemView.findViewById<TextView>(R.id.tvChatTime)
            tvChatTime.text = UiUtils.formatTimestamp(message.dateCreated)

            if (message.shouldShowChatTime()) {
                tvChatTime.visibility = VISIBLE
            } else {
                tvChatTime.visibility = GONE
            }
            // The name colour is set on every bind and depends only on the theme.
            if (darkTheme) {
                tvFullName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_theme_primary))
            } else {
                tvFullName.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
            }


        }
    }

    /**
     * Shows another user's text message, with any translation appended. Tapping the avatar passes
     * the sender's parsed id to onUnreadCountChanged, tapping the text opens MessagePopup, and a
     * long press calls onMessageEdited.
     */
    private inner class OtherTextViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setOnLongClickListener(this)

        }

        override fun bind(message: Message) {
            super.bind(message)
            var content = message.content ?: ""

            // The translated text is built into content, which bindMessageText shows.
            val translation = message.translation
            // For example, content "Hola" with a translation "Hello" in language "en" becomes
            // "Hola\n—\nHello (EN)". bindMessageText then turns the newlines into <br/>.
            if (!translation?.content.isNullOrEmpty()) {
                content += "\n—\n" + message.translation!!.content + " (" + message.translation!!.language.toUpperCase() + ")"
            }

            // The combined text is passed in explicitly, because the default parameter would show
            // only message.content.
            bindMessageText(itemView.findViewById<EmojiconTextView>(R.id.etvContent), true, message, content)
            itemView.findViewById<EmojiconTextView>(R.id.etvContent).setEmojiconSize(itemView.findViewById<EmojiconTextView>(R.id.etvContent).getTextSize().toInt())
            updateBubble(message)

        }

        /**
         * Search hits get the darker grey bubble, and the grey bubble is restored on other binds.
         */
        fun updateBubble(message: Message) {
            if (message.isSearched) {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.dark_gray_message_bubble)
            } else {
                itemView.findViewById<EmojiconTextView>(R.id.etvContent).setBackgroundResource(R.drawable.gray_message_bubble)
            }
        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition == -1) return

            // The sender's objectId must parse as an Int, or parseInt throws.
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePic)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else {
                MessagePopup.show(getMessage(adapterPosition), itemView.findViewById(R.id.tvChatTime))
            }
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageEdited(getMessage(adapterPosition))
            return true
        }

    }

    /**
     * Shows another user's link preview with optional message text. Tapping the avatar passes the
     * sender's id to onUnreadCountChanged, tapping the preview opens the link, and a long press
     * calls onMessageEdited.
     */
    private inner class OtherLinkPreviewViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        /**
         * Refreshed on each bind so onClick opens the link of the message this holder currently
         * shows.
         */
        var currentLink: Link? = null

        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePicOthers).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout).setOnLongClickListener(this)
            itemView.findViewById<EmojiconTextView>(R.id.tvOtherMessageContent).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)

            currentLink = message.links[0]

            val tvLinkTitle = itemView.findViewById<TextView>(R.id.tvLinkTitle)
            val tvLinkDescription = itemView.findViewById<TextView>(R.id.tvLinkDescription)
            val ivLinkThumbnail = itemView.findViewById<ImageView>(R.id.ivLinkThumbnail)
            val tvOtherMessageContent = itemView.findViewById<EmojiconTextView>(R.id.tvOtherMessageContent)

            // Title and description use the same fallbacks as the own preview: description falls
            // back to the link, and an empty title falls back to the message text or is hidden.
            tvLinkTitle.text = currentLink!!.title
            tvLinkDescription.text = currentLink!!.description ?: currentLink!!.link
            tvLinkTitle.visibility = VISIBLE
            tvLinkDescription.visibility = VISIBLE
            var imageUrl = currentLink!!.imageUrl

            if (tvLinkTitle.text.isNullOrEmpty()) {
                if (!message.content.isNullOrEmpty()) {
                    tvLinkTitle.text = message.content
                } else {
                    tvLinkTitle.visibility = GONE
                }
            }
            if (tvLinkDescription.text.isNullOrEmpty()) {
                tvLinkDescription.visibility = GONE
            }
            val content = message.content
            if (content.isNullOrEmpty()) {
                tvOtherMessageContent.visibility = GONE
            } else {
                tvOtherMessageContent.visibility = VISIBLE
                bindMessageText(tvOtherMessageContent, true, message)
            }

            // With no image URL, Glide is pointed at the bundled link_preview drawable through an
            // android.resource URI and the area is greyed.
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = Uri.parse("android.resource://" + context.packageName + "/drawable/link_preview").toString()
                ivLinkThumbnail.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
            }

            Glide.with(ivLinkThumbnail.context).load(imageUrl).into(ivLinkThumbnail)

            // Only the dark theme changes the bubble, card and text colours here, and the light
            // theme keeps the layout's own colours.
            if (darkTheme) {
                itemView.findViewById<EmojiconTextView>(R.id.tvOtherMessageContent).setBackgroundResource(R.drawable.black_message_bubble)
                itemView.findViewById<CardView>(R.id.linkMessageCardView).setBackgroundColor(context.getColor(R.color.dark_link_preview_background))
                itemView.findViewById<TextView>(R.id.tvLinkTitle).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(R.id.tvLinkDescription).setTextColor(context.getColor(R.color.white))
            }

        }

        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition == -1) return

            // The avatar listener is registered on ivProfilePicOthers, so this compares against
            // the same view.
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePicOthers)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else if (v === itemView.findViewById<RelativeLayout>(R.id.linkMessageRelativeLayout)) {
                BrowserLauncher.openUrl(context as Activity, currentLink!!.link)
            }

        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageEdited(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows another user's message deleted for everyone. It binds only the shared avatar, name and
     * time, and reacts only to an avatar tap.
     */
    private inner class OtherRecalledViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener {

        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePic)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            }
        }

    }

    /**
     * Shows another user's photo or GIF. Thumbnails load as in MyPhotoViewHolder, but there is no
     * upload overlay because only sent media is received.
     */
    private inner class OtherPhotoViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)
        }


        override fun bind(message: Message) {
            super.bind(message)

            val attachment = message.attachments[0]!!

            val thumbnailUrl = attachment.url
            // Same loader choice as the own photo holder: the whole attachment in the dark theme,
            // the full URL twice for a GIF, otherwise the thumbnail URL then the full URL.
            if (darkTheme) {
                ThumbnailLoader.loadAttachment(attachment, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else if (attachment.isGif()) {
                ThumbnailLoader.load(context, thumbnailUrl, thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else {
                ThumbnailLoader.load(context, attachment.thumbnailUrl, thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            }

            val ivGiphyLogo = itemView.findViewById<View>(R.id.ivGiphyLogo)
            ivGiphyLogo.visibility = if (attachment.isGiphy()) View.VISIBLE else View.GONE
        }

        /**
         * An avatar tap passes the sender's parsed id to onUnreadCountChanged, and any other tap
         * on the row calls onMessageResent.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePic)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else {
                listener.onMessageResent(getMessage(adapterPosition))
            }
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows another user's video thumbnail. Unlike the own video holder, it has no play icon or
     * status overlay.
     */
    private inner class OtherVideoViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)
        }

        override fun bind(message: Message) {
            super.bind(message)
            // Nullable here as well. Only the light-theme branch asserts it is non-null.
            val attachment = message.attachments[0]
            if (darkTheme) {
                ThumbnailLoader.loadVideoAttachment(attachment, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            } else {
                ThumbnailLoader.loadUrl(attachment!!.thumbnailUrl, itemView.findViewById<ImageView>(R.id.ivThumbnail))
            }
        }

        /**
         * Same routing as OtherPhotoViewHolder: an avatar tap goes to onUnreadCountChanged and a
         * tap elsewhere to onMessageResent.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePic)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else {
                listener.onMessageResent(getMessage(adapterPosition))
            }
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows another user's document with preview and download buttons. The avatar and both buttons
     * share one click handler.
     */
    private inner class OtherDocumentViewHolder(itemView: View) : OtherMessageViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        init {
            val btnChatPreviewDocument = itemView.findViewById<Button>(R.id.btnChatPreviewDocument)
            btnChatPreviewDocument.setOnClickListener(this)
            itemView.findViewById<Button>(R.id.btnChatDownloadDocument).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.ivProfilePic).setOnClickListener(this)
            // The row root gets only a long-press listener, so a plain tap outside the buttons and
            // avatar does nothing.
            itemView.findViewById<RelativeLayout>(R.id.rootLayout).setOnLongClickListener(this)

        }

        override fun bind(message: Message) {
            super.bind(message)
            val attachment = message.attachments[0]

            val docName = itemView.findViewById<TextView>(R.id.docName)
            docName.text = attachment!!.originalName

            // Dark theme hides the preview button and uses the dark primary colour for the file
            // name. The light theme shows the button and restores the primary colour.
            if (darkTheme) {
                itemView.findViewById<View>(R.id.btnChatPreviewDocument).visibility = GONE
                docName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_theme_primary))
            } else {
                itemView.findViewById<View>(R.id.btnChatPreviewDocument).visibility = VISIBLE
                docName.setTextColor(ContextCompat.getColor(context, R.color.primary))
            }


        }

        /**
         * There is no failed-send branch, unlike MyDocumentViewHolder. The avatar and each button
         * are matched by comparing view identity.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<ImageView>(R.id.ivProfilePic)) {
                val userId = getMessage(adapterPosition).chatUser?.objectId
                listener.onUnreadCountChanged(Integer.parseInt(userId!!))
            } else {
                if (v === itemView.findViewById<Button>(R.id.btnChatPreviewDocument)) {
                    listener.onMessageSelected(getMessage(adapterPosition))
                } else if (v === itemView.findViewById<Button>(R.id.btnChatDownloadDocument)) {
                    listener.onMessageRead(getMessage(adapterPosition))
                }
            }
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onMessageAdded(getMessage(adapterPosition))
            return true
        }
    }

    /**
     * Shows a system or event line as plain text, with no avatar, time or click handling.
     */
    private inner class EventViewHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            // Any message that is not an event leaves the row unbound. getItemViewType sends only
            // event messages here.
            if (!message.isEventMessage) {
                return
            }
            // The content is turned from HTML into plain text, so no links or spans survive in
            // event rows.
            itemView.findViewById<TextView>(R.id.tvDefaultMessage).text = HtmlUtils.htmlToPlainText(message.content)
        }
    }
}
