/*
 * Shows a chat conversation in a RecyclerView, with one of thirteen row layouts per message for
 * plain text, link previews, photos, videos, documents, recalled messages or event notices.
 * getItemViewType returns a layout resource id, onCreateViewHolder inflates that same id and maps
 * it to a holder class, and onBindViewHolder passes the message to that holder's bind. Right-side
 * holders extend BaseMessageHolder, which adds the time and send status; left-side holders extend
 * BaseOthersMessageHolder, which adds the sender's name and avatar. Message text is turned into
 * HTML and parsed, and its URL spans are swapped for LinkSpan so that taps go through the
 * adapter's own routing. Taps and long presses reach messageClickListener with the message at the
 * holder's current position.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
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
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Message
import java.util.Locale

/**
 * The context must be an Activity wherever a link is opened, because those paths cast it before
 * calling BrowserLauncher. darkTheme is fixed for the adapter's lifetime and picks every bubble,
 * text colour and some visibilities. conversationDetails is only passed to shouldShowInRightSide.
 */
class MessageAdapter2(
    private val context: Context,
    private val darkTheme: Boolean,
    private val conversationDetails: ConversationDetails,
    private val messageClickListener: MessageActionListener
) :
    RecyclerView.Adapter<MessageAdapter2.MessageViewHolder>() {
    /**
     * Created once in init from the adapter context. Both base holders use it, so all avatar loads
     * go through one instance.
     */
    private val avatarLoader: AvatarLoader
    /**
     * The backing list that every adapter callback and click handler indexes by position.
     * replaceMessages is the shown path that changes it and also notifies. A change made directly
     * from outside without a notify leaves the RecyclerView showing stale rows.
     */
    val messages: ArrayList<Message> = ArrayList()
    /**
     * Read once in init from ChatApplication's profileUserId and used only to choose the side of
     * each row. A later change to the profile user is not seen by this adapter.
     */
    private var currentUserId: Int
    /**
     * LinkSpan.onClick reads this at tap time, so changing it takes effect on rows that are
     * already bound, without a rebind.
     */
    var linkClickable = false // While set, tapped links are not opened
    /**
     * Plain list indexing. RecyclerView.NO_POSITION (-1) would throw IndexOutOfBoundsException,
     * which is why every click handler checks the position before calling this.
     */
    fun getMessage(position: Int): Message {
        return messages[position]
    }

    /**
     * Derived from the hash of the message id. Equal ids always give equal item ids, but two
     * different ids can share a hash.
     */
    override fun getItemId(position: Int): Long {
        return messages[position].id.hashCode().toLong()
    }

    /**
     * The value returned is a layout resource id, and onCreateViewHolder inflates it directly, so
     * the two methods must stay in step. Checks run in this order: event, then side, then links,
     * then attachments. Example: a right-side message with no links and one video attachment
     * returns listitem_my_video_message.
     */
    override fun getItemViewType(position: Int): Int {
        val message: Message = messages[position]
        if (message.isEventMessage) {
            return R.layout.listitem_event_message
        }
        if (message.shouldShowInRightSide(currentUserId, conversationDetails)) { // Message sent by me
            // On the right side, deletion is checked only in the link and plain-text branches. A
            // deleted message from either branch gets the recalled layout, while the attachment
            // branch ignores deletion.
            if (!message.links.isEmpty()) { // Message has a link
                return if (!message.isDeletedForEveryone()) { // Message has not been deleted
                    R.layout.listitem_my_link_preview_message
                } else R.layout.listitem_my_recalled_message // Message has been deleted
            } else if (message.attachments.isEmpty()) { // Simple text message
                return if (!message.isDeletedForEveryone()) { // Message has not been deleted
                    R.layout.listitem_my_simple_message
                } else R.layout.listitem_my_recalled_message // Message has been deleted
            } else {
                // Only the first attachment decides the layout, and the `!!` requires that element
                // to be non-null.
                val attachment: Attachment = message.attachments[0]!!
                if (attachment.isPicture() || attachment.isGif()) {
                    return R.layout.listitem_my_photo_message
                }
                if (attachment.isVideo()) {
                    return R.layout.listitem_my_video_message
                }
                // An attachment that is not a picture, gif, video or document falls back to the
                // simple text layout. TextMessageHolder then shows message.content.
                return if (attachment.isDocument()) {
                    R.layout.listitem_my_document_message
                } else R.layout.listitem_my_simple_message
            }
        } else {  // Message sent to me or in group
            // On the left side, links are checked before deletion. Any message that has links gets
            // the link-preview layout, even if it was deleted for everyone.
            if (!message.links.isEmpty()) { // Link message
                return R.layout.listitem_others_link_preview_message
            } else if (message.attachments.isEmpty()) { // Simple message
                return if (!message.isDeletedForEveryone()) { // Message has not been deleted
                    R.layout.listitem_others_simple_message
                } else R.layout.listitem_others_recalled_message // Message has been deleted
            } else { // Media message
                // The same first-attachment rule as the right side, with the same non-null
                // requirement.
                val attachment: Attachment = message.attachments[0]!!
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
        }
    }

    /**
     * Replaces messages with new messages. Also notifies [MessageAdapter2] that data set changed.
     *
     * @param result list of new messages that replaces the old ones
     */
    fun replaceMessages(result: List<Message>) {
        // The caller should pass a separate list. If result is this same messages list, clear()
        // empties it before addAll runs, and the adapter ends up empty.
        messages.clear()
        messages.addAll(result)
        // Every row is rebound, with no item-level animation or diffing.
        notifyDataSetChanged()
    }

    // Create view Holder for RecyclerView
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // viewType is the layout id chosen by getItemViewType. attachToRoot is false because the
        // RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Each branch matches one value that getItemViewType can return. A new layout added there
        // needs a branch here; otherwise it falls through to TextMessageHolder, which looks up
        // etvContent in the inflated view.
        return when (viewType) {
            R.layout.listitem_my_simple_message -> TextMessageHolder(view)
            R.layout.listitem_my_link_preview_message -> LinkMessageHolder(view)
            R.layout.listitem_my_recalled_message -> RecalledMessageHolder(view)
            R.layout.listitem_my_photo_message -> PhotoMessageHolder(view)
            R.layout.listitem_my_video_message -> VideoMessageHolder(view)
            R.layout.listitem_my_document_message -> DocumentMessageHolder(view)
            R.layout.listitem_others_simple_message -> OthersTextMessageHolder(view)
            R.layout.listitem_others_link_preview_message -> OthersLinkMessageHolder(view)
            R.layout.listitem_others_recalled_message -> OthersRecalledMessageHolder(view)
            R.layout.listitem_others_photo_message -> OthersPhotoMessageHolder(view)
            R.layout.listitem_others_video_message -> OthersVideoMessageHolder(view)
            R.layout.listitem_others_document_message -> OthersDocumentMessageHolder(view)
            R.layout.listitem_event_message -> EventMessageHolder(view)
            else -> TextMessageHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Each holder's bind sets every view it touches for the given message, because holders are
     * recycled between rows.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(messages[position])
    }

    /**
     * Right-side deleted message: base binding for avatar, time and status, plus a theme bubble
     * behind the content. It registers no click listeners.
     */
    private inner class RecalledMessageHolder(itemView: View) : BaseMessageHolder(itemView) {
        fun updateRecalledBubble() {
            val bubbleId: Int = if (darkTheme) {
                R.drawable.black_message_bubble
            } else {
                R.drawable.blue_message_bubble
            }
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setBackgroundResource(bubbleId)
        }

        override fun bind(message: Message) {
            super.bind(message)
            updateRecalledBubble()
        }
    }

    /**
     * Right-side text row. A tap shows the message popup, or for a failed message calls
     * onLinkClicked with its id. A long press copies the message.
     */
    private inner class TextMessageHolder(itemView: View) : BaseMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            // Mentions are replaced first. Then every Patterns.WEB_URL match is wrapped in an
            // anchor, with $0 standing for the whole match. Both steps run only when the message
            // has mentions; otherwise the content goes to bindTextContent unchanged.
            var text: String? = message.content
            if (!message.mentions.isEmpty()) {
                text = Helper.replaceMentionsIn(text, message.mentions)
                text = text?.replace(
                    Patterns.WEB_URL.toRegex(),
                    "<a href='$0'>$0</a>"
                )
            }
            // isMine true makes LinkSpan use the xlight_blue link colour. Null content is bound as
            // an empty string.
            bindTextContent(itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent), text ?: "", true)
            // Emoji are drawn at the view's text size in pixels, so they line up with the
            // surrounding text.
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setEmojiconSize(itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).textSize.toInt())
            // A failed send overrides both the theme bubble and the search highlight with the red
            // bubble.
            if (message.sentStatus == FAILED) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                    .setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                updateTextBubble(message)
            }
        }

        /**
         * A message flagged isSearched gets the darker variant of the theme bubble. Otherwise it
         * gets the normal theme bubble.
         */
        fun updateTextBubble(message: Message) {
            if (message.isSearched) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setBackgroundResource(
                    if (darkTheme) R.drawable.dark_black_message_bubble else R.drawable.dark_blue_message_bubble
                )
            } else {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setBackgroundResource(
                    if (darkTheme) R.drawable.black_message_bubble else R.drawable.blue_message_bubble
                )
            }
        }

        /**
         * The position is read at tap time because the holder may since have been rebound to
         * another row. NO_POSITION means the row is being removed or relaid out, so the tap is
         * dropped.
         */
        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)
            if (message.sentStatus == FAILED) {
                messageClickListener.onLinkClicked(message.id)
            } else {
                MessagePopup.show(message, itemView.findViewById(R.id.tvChatTime))
            }
        }

        /**
         * Returning true consumes the long press, so the ordinary click does not fire after it.
         */
        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onCopy(getMessage(adapterPosition))
            return true
        }

        /**
         * The listeners are set once per holder, not in bind. Each handler looks its message up
         * again from adapterPosition.
         */
        init {
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                .setOnLongClickListener(this)
        }
    }

    /**
     * Right-side photo or gif row. A tap calls onForward for a failed message and onDelete
     * otherwise, and a long press calls onReply.
     */
    private inner class PhotoMessageHolder(itemView: View) : BaseMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachments = message.attachments
            val attachment = attachments[0]
            // The first attachment must be non-null. getItemViewType only routes here when it is a
            // picture or gif.
            val url = attachment!!.url
            if (darkTheme) {
                ThumbnailLoader.loadAttachment(
                    attachment,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            } else {
                // In the light theme a gif passes its full url as both the first and the second
                // argument. Other pictures pass thumbnailUrl first and then the full url.
                if (attachment.isGif()) {
                    ThumbnailLoader.load(
                        context,
                        url,
                        url,
                        itemView.findViewById(R.id.ivThumbnail)
                    )
                } else {
                    val thumbUrl = attachment.thumbnailUrl
                    ThumbnailLoader.load(
                        context,
                        thumbUrl,
                        url,
                        itemView.findViewById(R.id.ivThumbnail)
                    )
                }
            }
            val giphyIcon = itemView.findViewById<View>(R.id.ivGiphyLogo)
            // The Giphy logo is set on every bind, because a recycled view may still show it from
            // a previous row.
            giphyIcon.visibility = if (attachment.isGiphy()) View.VISIBLE else View.GONE
            // Shows, hides or switches the upload panel based on the attachment's status code.
            updateSendingStatus(itemView, attachment)
        }

        /**
         * The same rule is used by the right-side video row: a failed message goes to onForward,
         * and any other goes to onDelete.
         */
        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)
            if (message.sentStatus == FAILED) {
                messageClickListener.onForward(message)
            } else {
                messageClickListener.onDelete(message)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnLongClickListener(this)
        }
    }

    /**
     * Right-side video row. Its thumbnail loading depends on the theme, and its click routing
     * matches the photo row.
     */
    private inner class VideoMessageHolder(itemView: View) : BaseMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachments = message.attachments
            val attachment = attachments[0]
            if (darkTheme) {
                ThumbnailLoader.loadVideoAttachment(
                    attachment,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            } else {
                ThumbnailLoader.loadUrl(
                    attachment?.thumbnailUrl,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            }
            val playVideoIcon = itemView.findViewById<View>(R.id.imgPlayVideo)
            // The play icon shows only at attachment status 2 (sent). A null attachment, status 1
            // (sending) or status 3 (not sent) hides it.
            playVideoIcon.visibility =
                if (attachment == null || attachment.attachmentStatus != 2) View.GONE else View.VISIBLE
            updateSendingStatus(itemView, attachment)
        }

        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val message = getMessage(adapterPosition)
            if (message.sentStatus == FAILED) {
                messageClickListener.onForward(message)
            } else {
                messageClickListener.onDelete(message)
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnLongClickListener(this)
        }
    }

    /**
     * Right-side document row, with a name, a preview button and a download button inside a themed
     * container.
     */
    private inner class DocumentMessageHolder(itemView: View) : BaseMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachment = message.attachments[0] as Attachment
            val docName = itemView.findViewById<TextView>(R.id.docName)
            docName.text = attachment.originalName
            val pairLayout = itemView.findViewById<View>(R.id.documentContainer)
            val resend = itemView.findViewById<Button>(ViewIds2.btnChatDownloadDocument)
            // status 1: the attachment is still being sent
            resend.isEnabled = attachment.attachmentStatus != 1
            // A failed message gets a red container. Otherwise the container follows the theme.
            if (message.sentStatus == FAILED) {
                pairLayout.setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                if (darkTheme) {
                    pairLayout.setBackgroundResource(R.drawable.black_message_bubble)
                } else {
                    pairLayout.setBackgroundResource(R.drawable.blue_message_bubble)
                }
            }
            val edit = itemView.findViewById<View>(R.id.btnChatPreviewDocument)
            // The preview button is hidden in the dark theme and shown in the light theme.
            edit.visibility = if (darkTheme) View.GONE else View.VISIBLE
        }

        /**
         * A failed message goes to onForward, whichever view was tapped. Otherwise only the two
         * buttons act, and a tap on the root layout does nothing.
         */
        override fun onClick(v: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val message = getMessage(adapterPosition)
                if (message.sentStatus == FAILED) {
                    messageClickListener.onForward(message)
                } else {
                    if (v === itemView.findViewById<View>(ViewIds2.btnChatPreviewDocument)) {
                        messageClickListener.onEdit(getMessage(adapterPosition))
                    } else if (v === itemView.findViewById<View>(ViewIds2.btnChatDownloadDocument)) {
                        messageClickListener.onResend(getMessage(adapterPosition))
                    }
                }
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<Button>(R.id.btnChatPreviewDocument).setOnClickListener(this)
            itemView.findViewById<Button>(R.id.btnChatDownloadDocument).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout)
                .setOnLongClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnClickListener(this)
        }
    }

    /**
     * Extends MessageViewHolder directly, so event rows show no avatar, time or send status, only
     * the content as plain text. getItemViewType only sends event messages here, so the
     * isEventMessage check always passes.
     */
    private inner class EventMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            if (message.isEventMessage) {
                val defaultMessage = itemView.findViewById<TextView>(ViewIds2.tvDefaultMessage)
                defaultMessage.text = HtmlUtils.htmlToPlainText(message.content)
            }
        }
    }

    /**
     * Right-side link-preview row. It shows the first link's title, description and image, plus
     * the message text in its own bubble.
     */
    private inner class LinkMessageHolder(itemView: View) : BaseMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        /**
         * Kept from the last bind so that onClick opens the link of the row currently bound to
         * this holder.
         */
        private var link: Link? = null
        override fun bind(message: Message) {
            super.bind(message)
            link = message.links[0] as Link
            val linkTitle = itemView.findViewById<TextView>(R.id.tvLinkTitle)
            val linkDesc = itemView.findViewById<TextView>(R.id.tvLinkDescription)
            val linkPicture = itemView.findViewById<ImageView>(R.id.ivLinkThumbnail)
            val contentTV = itemView.findViewById<TextView>(R.id.etvContent)
            // Views hidden for a previous row are shown again first, because the checks below only
            // ever hide them.
            linkTitle.visibility = View.VISIBLE
            linkDesc.visibility = View.VISIBLE
            contentTV.visibility = View.VISIBLE
            linkTitle.text = link!!.title
            var linkURL = link!!.imageUrl
            var linkDescText = link!!.description
            // A null description shows the raw link instead. An empty but non-null description is
            // kept and then hidden below.
            if (linkDescText == null) {
                linkDescText = link!!.link
            }
            linkDesc.text = linkDescText

            // Fall back to the message content when the link has no title
            if (linkTitle.getText().toString()
                    .isEmpty() || linkTitle.getText().toString().length == 0
            ) {
                // The title falls back to the message text. message.content must be non-null here,
                // or the `!!` throws.
                if (message.content!!.isEmpty() || message.content!!.length == 0) {
                    linkTitle.setVisibility(View.GONE)
                } else {
                    linkTitle.setText(message.content)
                }
            }

            // Hide the description if one isn't included
            if (linkDesc.text.toString().isEmpty() || linkDesc.text.toString().length == 0) {
                // Runs after the fallback. It hides the description only when both the description
                // and the raw link are empty.
                linkDesc.visibility = View.GONE
            }

            // The body bubble is hidden when there is no content. Otherwise it gets the same
            // mention and URL handling as the plain text row.
            if (message.content.isNullOrEmpty()) {
                contentTV.visibility = View.GONE
            } else {
                var text = message.content
                if (!message.mentions.isEmpty()) {
                    text = Helper.replaceMentionsIn(text, message.mentions)
                    text = text?.replace(
                        Patterns.WEB_URL.toRegex(),
                        "<a href='$0'>$0</a>"
                    )
                }
                bindTextContent(itemView.findViewById(ViewIds2.etvContent), text ?: "", true)
            }
            if (linkURL.toString().length == 0 || linkURL == null) {
                linkURL = Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE +
                            "://" +
                            context.getPackageName() +
                            "/drawable/link_preview"
                )
                    .toString()
                linkPicture.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
            }
            // The request uses the image view's own context, so it is tied to where the view
            // lives.
            Glide.with(linkPicture.context).load(linkURL).into(linkPicture)
            // A failed message turns both the text bubble and the preview card red. Otherwise
            // updateLinkBubble applies the theme.
            if (message.sentStatus == FAILED) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                    .setBackgroundResource(R.drawable.red_message_bubble)
                itemView.findViewById<CardView>(ViewIds2.linkMessageCardView)
                    .setBackgroundResource(R.drawable.red_message_bubble)
            } else {
                updateLinkBubble(message)
            }
        }

        /**
         * The dark theme also makes the title and description white. The light theme leaves the
         * text colours as the layout sets them.
         */
        fun updateLinkBubble(message: Message) {
            if (darkTheme) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                    .setBackgroundResource(R.drawable.black_message_bubble)
                itemView.findViewById<CardView>(ViewIds2.linkMessageCardView).setBackgroundColor(
                    context.getColor(R.color.dark_link_preview_background)
                )

                // show the link preview text in white
                itemView.findViewById<TextView>(ViewIds2.tvLinkTitle).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds2.tvLinkDescription)
                    .setTextColor(context.getColor(R.color.white))
            } else {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                    .setBackgroundResource(R.drawable.blue_message_bubble)
                itemView.findViewById<CardView>(ViewIds2.linkMessageCardView).setBackgroundColor(
                    context.getColor(R.color.link_preview_background)
                )
            }
        }

        /**
         * The view is compared by identity against views looked up in this row. A tap on anything
         * else inside the row does nothing.
         */
        override fun onClick(view: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                var userId: Int?
                if (view === itemView.findViewById<View>(ViewIds2.ivProfilePicOthers)) {
                    val user = getMessage(adapterPosition).chatUser
                    userId = if (user == null || user.objectId == null) {
                        null
                    } else {
                        user.objectId!!.toInt()
                    }
                    // A null user or objectId leaves userId null, and `!!` then throws. The
                    // callback always receives a non-null Int.
                    messageClickListener.onItemSelected(userId!!)
                } else if (view === itemView.findViewById<View>(ViewIds2.linkMessageRelativeLayout)) {
                    val message = getMessage(adapterPosition)
                    if (message.sentStatus == FAILED) {
                        messageClickListener.onLinkClicked(message.id)
                    } else {
                        // Opens the link stored by the last bind. The cast requires the adapter
                        // context to be an Activity.
                        BrowserLauncher.openUrl(context as Activity, link!!.link)
                    }
                }
            }
        }

        /**
         * The same copy action is used by both the preview layout and the text bubble.
         */
        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onCopy(getMessage(adapterPosition))
            return true
        }

        /**
         * Both the preview layout and the text bubble take long presses. Only the preview layout
         * takes plain taps.
         */
        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.linkMessageRelativeLayout)
                .setOnClickListener(
                    this
                )
            itemView.findViewById<RelativeLayout>(ViewIds2.linkMessageRelativeLayout)
                .setOnLongClickListener(this)
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                .setOnLongClickListener(this)
        }
    }

    /**
     * Base binding for left-side rows: sender name and avatar, time, and name colour by theme. It
     * does not touch send status.
     */
    private open inner class BaseOthersMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            // Layouts whose root has id rootLayoutOthers keep the avatar under ivProfilePicOthers.
            // All others keep it under ivProfilePic.
            val picture =
                if (itemView.id == R.id.rootLayoutOthers) itemView.findViewById<View>(R.id.ivProfilePicOthers) as ImageView else itemView.findViewById<View>(
                    R.id.ivProfilePic
                ) as ImageView
            val displayName = itemView.findViewById<TextView>(R.id.tvFullName)
            // The avatar and name appear together. The `!!` calls require chatUser whenever
            // shouldShowProfilePicture is true.
            if (message.shouldShowProfilePicture()) {
                displayName.visibility = View.VISIBLE
                picture.visibility = ImageView.VISIBLE
                avatarLoader.loadAvatar(
                    message.chatUser!!.displayName,
                    message.chatUser!!.pictureThumbnail, picture
                )
                displayName.text = HtmlUtils.htmlToPlainText(message.chatUser!!.displayName)
            } else {
                // INVISIBLE keeps the avatar's space so that bubbles stay aligned, while the name
                // is GONE and takes no space.
                picture.visibility = ImageView.INVISIBLE
                displayName.visibility = View.GONE
            }
            val dateTime = itemView.findViewById<TextView>(R.id.tvChatTime)
            // The text is always set, and the visibility alone decides whether the time is shown.
            dateTime.text = UiUtils.formatTimestamp(message.dateCreated)
            if (message.shouldShowChatTime()) {
                dateTime.visibility = View.VISIBLE
            } else {
                dateTime.visibility = View.GONE
            }
            // The name colour is set on each bind, even when the name is hidden, so a recycled
            // view never keeps the other theme's colour.
            if (darkTheme) {
                displayName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_theme_primary))
            } else {
                displayName.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
            }
        }
    }

    /**
     * Left-side link-preview row. It uses Glide placeholder and error images instead of a resource
     * URI, and has no failed-send branch.
     */
    private inner class OthersLinkMessageHolder(itemView: View) : BaseOthersMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        private var link: Link? = null
        override fun bind(message: Message) {
            super.bind(message)
            link = message.links[0] as Link
            val linkTitle = itemView.findViewById<TextView>(R.id.tvLinkTitle)
            val linkDesc = itemView.findViewById<TextView>(R.id.tvLinkDescription)
            val linkPicture = itemView.findViewById<ImageView>(R.id.ivLinkThumbnail)
            val contentTV = itemView.findViewById<TextView>(R.id.tvOtherMessageContent)
            // The image view is made visible again too, along with the text views.
            linkPicture.visibility = View.VISIBLE
            linkTitle.visibility = View.VISIBLE
            linkDesc.visibility = View.VISIBLE
            contentTV.visibility = View.VISIBLE
            linkTitle.text = link!!.title
            var linkDescText = link!!.description
            if (linkDescText == null) {
                linkDescText = link!!.link
            }
            linkDesc.text = linkDescText
            var linkURL = link!!.imageUrl

            // Fall back to the content text when the link has no title
            if (linkTitle.getText().toString()
                    .isEmpty() || linkTitle.getText().toString().length == 0
            ) {
                // The title fallback uses the content of the message being bound.
                if (message.content.isNullOrEmpty()) {
                    linkTitle.setVisibility(View.GONE)
                } else {
                    linkTitle.setText(message.content)
                }
            }

            // Hide the description if one isn't included
            if (linkDesc.text.toString().isEmpty() || linkDesc.text.toString().length == 0) {
                linkDesc.visibility = View.GONE
            }

            if (message.content.isNullOrEmpty()) {
                contentTV.visibility = View.GONE
            } else {
                var text = message.content
                if (!message.mentions.isEmpty()) {
                    text = Helper.replaceMentionsIn(text, message.mentions)
                    text = text?.replace(
                        Patterns.WEB_URL.toRegex(),
                        "<a href='$0'>$0</a>"
                    )
                }
                // isMine false gives links in this content the light_blue colour.
                bindTextContent(contentTV, text ?: "", false)
            }
            // With no image URL only the grey background is set. Glide then falls back to the
            // link_preview placeholder or error drawable.
            if (linkURL.toString().length == 0 || linkURL == null) {
                linkPicture.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
            }
            // link_preview is shown while the image loads and also if the load fails.
            val placeholder = RequestOptions()
            placeholder.placeholder(R.drawable.link_preview).error(R.drawable.link_preview)
            val builder = Glide.with(linkPicture.context).load(linkURL)
            builder.apply(placeholder)
            builder.into(linkPicture)
            // Only the dark theme restyles the bubble, card and text. The light theme keeps the
            // layout's defaults.
            if (darkTheme) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.tvOtherMessageContent)
                    .setBackgroundResource(R.drawable.black_message_bubble)
                itemView.findViewById<CardView>(ViewIds2.linkMessageCardView).setBackgroundColor(
                    context.getColor(R.color.dark_link_preview_background)
                )

                // show the link preview text in white
                itemView.findViewById<TextView>(ViewIds2.tvLinkTitle).setTextColor(context.getColor(R.color.white))
                itemView.findViewById<TextView>(ViewIds2.tvLinkDescription)
                    .setTextColor(context.getColor(R.color.white))
            }
        }

        /**
         * It has the same structure as the right-side link handler, but a tap on the preview
         * always opens the link, with no failed-send check.
         */
        override fun onClick(view: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                var userId: Int?
                if (view === itemView.findViewById<View>(ViewIds2.ivProfilePicOthers)) {
                    val user = getMessage(adapterPosition).chatUser
                    userId = if (user == null || user.objectId == null) {
                        null
                    } else {
                        user.objectId!!.toInt()
                    }
                    messageClickListener.onItemSelected(userId!!)
                } else if (view === itemView.findViewById<View>(ViewIds2.linkMessageRelativeLayout)) {
                    // The cast requires the adapter context to be an Activity.
                    BrowserLauncher.openUrl(context as Activity, link!!.link)
                }
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onCopy(getMessage(adapterPosition))
            return true
        }

        /**
         * The avatar listener is registered under ivProfilePicOthers, the same id that onClick
         * compares against.
         */
        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePicOthers).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.linkMessageRelativeLayout)
                .setOnClickListener(
                    this
                )
            itemView.findViewById<RelativeLayout>(ViewIds2.linkMessageRelativeLayout)
                .setOnLongClickListener(
                    this
                )
            itemView.findViewById<EmojiconTextView>(ViewIds2.tvOtherMessageContent)
                .setOnLongClickListener(this)
        }
    }

    /**
     * Another user's text row. When there is a translation, it is appended after a dash line with
     * its language in upper case, for example "Hello\n—\nHola (ES)". When the message has
     * mentions, the appended text is built from the translated content with the mentions
     * formatted.
     */
    private inner class OthersTextMessageHolder(itemView: View) : BaseOthersMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            // Null content becomes an empty string, so the appends below always have a base to
            // build on.
            var text = message.content ?: ""
            if (!message.mentions.isEmpty()) {
                text = Helper.replaceMentionsIn(text, message.mentions)
                text = text.replace(
                    Patterns.WEB_URL.toRegex(),
                    "<a href='$0'>$0</a>"
                )
            }
            val translation = message.translation
            if (translation != null) {
                // Anchors are added only to the original text. The appended translation gets
                // mention formatting but no URL wrapping.
                val translatedContent = message.translation!!.content
                if (translatedContent != null && !translatedContent.isEmpty()) {
                    // The language code is upper-cased with the device's default locale.
                    text += "\n\u2014\n" + (if (message.mentions.size > 0) Helper.formatMentions(
                        translatedContent,
                        message.mentions
                    ) else message.translation!!.content) +
                            " (" + message.translation!!.language
                        .uppercase(Locale.getDefault()) + ")"
                }
            }
            // The combined original and translation is bound as a single text. isMine false sets
            // the link colour.
            bindTextContent(itemView.findViewById(ViewIds2.etvContent), text, false)
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setEmojiconSize(itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).textSize.toInt())
            updateTextBubble(message)
        }

        /**
         * A searched message gets dark grey. Any other gets gray, with no theme or failed-status
         * variant.
         */
        fun updateTextBubble(message: Message) {
            if (message.isSearched) {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setBackgroundResource(
                    R.drawable.dark_gray_message_bubble
                )
            } else {
                itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                    .setBackgroundResource(R.drawable.gray_message_bubble)
            }
        }

        /**
         * A tap on the avatar opens that user. Any other registered view opens the popup anchored
         * to the time view.
         */
        override fun onClick(view: View) {
            val adapterPosition = adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                if (view === itemView.findViewById<View>(ViewIds2.ivProfilePic)) {
                    val user = getMessage(adapterPosition).chatUser
                    // This requires chatUser to be non-null and objectId to parse as an Int.
                    // Otherwise the `!!` or parseInt throws.
                    val userId = Integer.parseInt(user!!.objectId)
                    messageClickListener.onItemSelected(userId)
                } else {
                    MessagePopup.show(
                        getMessage(adapterPosition),
                        itemView.findViewById(R.id.tvChatTime)
                    )
                }
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onCopy(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent).setOnClickListener(this)
            itemView.findViewById<EmojiconTextView>(ViewIds2.etvContent)
                .setOnLongClickListener(this)
        }
    }

    /**
     * Left-side photo or gif row. Thumbnail loading matches the right-side photo row, but without
     * the upload panel.
     */
    private inner class OthersPhotoMessageHolder(itemView: View) : BaseOthersMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachments = message.attachments
            val attachment = attachments[0]
            val url = attachment!!.url
            if (darkTheme) {
                ThumbnailLoader.loadAttachment(
                    attachment,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            } else {
                if (attachment.isGif()) {
                    ThumbnailLoader.load(
                        context,
                        url,
                        url,
                        itemView.findViewById(R.id.ivThumbnail)
                    )
                } else {
                    val thumbUrl = attachment.thumbnailUrl
                    ThumbnailLoader.load(
                        context,
                        thumbUrl,
                        url,
                        itemView.findViewById(R.id.ivThumbnail)
                    )
                }
            }
            val giphyIcon = itemView.findViewById<View>(R.id.ivGiphyLogo)
            giphyIcon.visibility = if (attachment.isGiphy()) View.VISIBLE else View.GONE
        }

        /**
         * A tap on the avatar opens the user. A tap on the root layout calls onDelete, with no
         * failed-status check.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<View>(ViewIds2.ivProfilePic)) {
                val user = getMessage(adapterPosition).chatUser
                val userId = Integer.parseInt(user!!.objectId)
                messageClickListener.onItemSelected(userId)
            } else {
                messageClickListener.onDelete(getMessage(adapterPosition))
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnLongClickListener(this)
        }
    }

    /**
     * Left-side recalled row. Only the avatar reacts to taps, and binding is the base name, avatar
     * and time.
     */
    private inner class OthersRecalledMessageHolder(itemView: View) :
        BaseOthersMessageHolder(itemView), View.OnClickListener {
        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (view === itemView.findViewById<View>(ViewIds2.ivProfilePic)) {
                val user = getMessage(adapterPosition).chatUser
                val userId = Integer.parseInt(user!!.objectId)
                messageClickListener.onItemSelected(userId)
            }
        }

        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
        }
    }

    /**
     * Left-side video row. Unlike the right-side row, it sets neither the play icon nor the upload
     * panel.
     */
    private inner class OthersVideoMessageHolder(itemView: View) : BaseOthersMessageHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachments = message.attachments
            val attachment = attachments[0]
            if (darkTheme) {
                ThumbnailLoader.loadVideoAttachment(
                    attachment,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            } else {
                ThumbnailLoader.loadUrl(
                    attachment!!.thumbnailUrl,
                    itemView.findViewById(R.id.ivThumbnail)
                )
            }
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<View>(ViewIds2.ivProfilePic)) {
                val user = getMessage(adapterPosition).chatUser
                val userId = Integer.parseInt(user!!.objectId)
                messageClickListener.onItemSelected(userId)
            } else {
                messageClickListener.onDelete(getMessage(adapterPosition))
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        init {
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout).setOnLongClickListener(this)
        }
    }

    /**
     * Left-side document row. The preview button and the name colour follow the theme.
     */
    private inner class OthersDocumentMessageHolder(itemView: View) :
        BaseOthersMessageHolder(itemView), View.OnClickListener, View.OnLongClickListener {
        override fun bind(message: Message) {
            super.bind(message)
            val attachment = message.attachments[0] as Attachment
            val docName = itemView.findViewById<TextView>(R.id.docName)
            docName.text = attachment.originalName
            if (darkTheme) {
                val edit = itemView.findViewById<View>(R.id.btnChatPreviewDocument)
                edit.visibility = View.GONE
                docName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_theme_primary))
            } else {
                val edit = itemView.findViewById<View>(R.id.btnChatPreviewDocument)
                edit.visibility = View.VISIBLE
                docName.setTextColor(ContextCompat.getColor(context, R.color.primary))
            }
        }

        /**
         * The avatar, preview and download buttons each have their own callback. Any other view
         * does nothing.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (v === itemView.findViewById<View>(ViewIds2.ivProfilePic)) {
                val user = getMessage(adapterPosition).chatUser
                val userId = Integer.parseInt(user!!.objectId)
                messageClickListener.onItemSelected(userId)
            } else if (v === itemView.findViewById<View>(ViewIds2.btnChatPreviewDocument)) {
                messageClickListener.onEdit(getMessage(adapterPosition))
            } else if (v === itemView.findViewById<View>(ViewIds2.btnChatDownloadDocument)) {
                messageClickListener.onResend(getMessage(adapterPosition))
            }
        }

        override fun onLongClick(view: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            messageClickListener.onReply(getMessage(adapterPosition))
            return true
        }

        /**
         * The root layout gets only a long-press listener, so plain taps on it are not handled.
         */
        init {
            itemView.findViewById<Button>(R.id.btnChatPreviewDocument).setOnClickListener(this)
            itemView.findViewById<Button>(R.id.btnChatDownloadDocument).setOnClickListener(this)
            itemView.findViewById<ImageView>(ViewIds2.ivProfilePic).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(ViewIds2.rootLayout)
                .setOnLongClickListener(this)
        }
    }

    /**
     * It replaces each URLSpan in bound text. url is mutable because a web link gets rewritten in
     * place on its first tap.
     */
    private inner class LinkSpan(var url: String?, private val isMine: Boolean) :
        ClickableSpan() {
        override fun onClick(tv: View) {
            // Taps do nothing at all while linkClickable is true.
            if (!linkClickable) {
                // url must be non-null. A string that is not a full web URL is treated as an
                // in-app command of the form prefix/rest.
                val matcher = Patterns.WEB_URL.matcher(url!!)
                if (matcher.matches() == false) {
                    try {
                        // The prefix is the text before the first "/". A string with no "/" makes
                        // indexOf return -1, and substring(0, -1) then throws, which the catch
                        // below absorbs.
                        if (url!!.substring(0, url!!.indexOf("/")) == "openlink") {
                            // For "openlink/<path>", only the part after the first "/" is used. A
                            // path without a scheme gets "http://".
                            var path = url!!.substring(url!!.indexOf("/") + 1)
                            val uri = Uri.parse(path)
                            if (TextUtils.isEmpty(uri.scheme)) {
                                path = "http://$path"
                            }
                            BrowserLauncher.openUrl(context as Activity, path)
                        } else if (url!!.substring(0, url!!.indexOf("/")) == "openChatWithUser") {
                            // The id is taken after the last "/". For example,
                            // "openChatWithUser/42" gives 42. A non-numeric id throws
                            // NumberFormatException, which is caught.
                            val id: String = url!!.substring(url!!.lastIndexOf("/") + 1)
                            val idd = id.toInt()
                            // A link to the current user's own id is ignored.
                            if (idd != ChatApplication.getInstance().profileUserId) {
                                messageClickListener.onItemSelected(idd)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val parsedUrl = Uri.parse(url)
                    if (TextUtils.isEmpty(parsedUrl.scheme)) {
                        url = "http://$url"
                    }

                    // The URL is passed through LinkUtils.sanitize before opening, and the cast
                    // requires an Activity context.
                    url = LinkUtils.sanitize(url!!)
                    BrowserLauncher.openUrl(context as Activity, url!!)
                }
            }
        }

        /**
         * Links are drawn without an underline. Left-side text uses light_blue and right-side text
         * uses xlight_blue, chosen by the isMine flag set in bindTextContent's caller.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            if (!isMine) {
                ds.color = ContextCompat.getColor(context, R.color.light_blue)
            } else {
                ds.color = ContextCompat.getColor(context, R.color.xlight_blue)
            }
        }
    }

    /**
     * Common base for every holder, so onBindViewHolder can call bind without knowing the row
     * type.
     */
    abstract class MessageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(message: Message)
    }

    /**
     * Base binding for right-side rows: avatar, time, and send-status icon or failed indicator.
     */
    private open inner class BaseMessageHolder(itemView: View) : MessageViewHolder(itemView) {
        override fun bind(message: Message) {
            val picture = itemView.findViewById<ImageView>(R.id.ivProfilePic)
            if (message.shouldShowProfilePicture()) {
                picture.visibility = ImageView.VISIBLE
                avatarLoader.loadAvatar(
                    message.chatUser!!.displayName,
                    message.chatUser!!.pictureThumbnail, picture
                )
            } else {
                // INVISIBLE keeps the avatar's space, so bubbles stay aligned whether or not the
                // picture shows.
                picture.visibility = ImageView.INVISIBLE
            }
            val dateTime = itemView.findViewById<TextView>(R.id.tvChatTime)
            dateTime.text = UiUtils.formatTimestamp(message.dateCreated)
            if (message.shouldShowChatTime()) {
                dateTime.visibility = View.VISIBLE
            } else {
                dateTime.visibility = View.GONE
            }
            val deliveryStatus =
                itemView.findViewById<TextView>(R.id.tvMessageFailedIndicator)
            // SENT and SENDING draw a theme-matched icon at the start of the time and hide the
            // failed indicator.
            if (message.sentStatus == SENT) {
                dateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (darkTheme) R.drawable.ic_sent_message_status_icon_black else R.drawable.ic_sent_message_status_icon,
                    0,
                    0,
                    0
                )
                deliveryStatus.visibility = View.GONE
            } else if (message.sentStatus == SENDING) {
                deliveryStatus.visibility = View.GONE
                dateTime.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (darkTheme) R.drawable.ic_sending_message_status_icon_black else R.drawable.ic_sending_message_status_icon,
                    0,
                    0,
                    0
                )
            } else if (message.sentStatus == FAILED) {
                // This runs after the time visibility has been set above, so a failed message
                // hides the time even when shouldShowChatTime is true.
                deliveryStatus.visibility = View.VISIBLE
                dateTime.visibility = View.GONE
            }
        }
    }

    // attachment status: 1 sending, 2 sent, 3 not sent
    private fun updateSendingStatus(itemView: View, attachment: Attachment?) {
        // Status 1 shows the panel with a spinner and sending icon. Status 2 hides it. Status 3
        // shows it with a retry icon and no spinner. Any other value, including a null attachment,
        // leaves the panel as it was.
        val progressPanel = itemView.findViewById<View>(R.id.cancelable_sending_image)
        when (attachment?.attachmentStatus) {
            1 -> {
                progressPanel.visibility = View.VISIBLE
                progressPanel.findViewById<ProgressBar>(ViewIds2.sending_progress_bar).visibility = View.VISIBLE
                (progressPanel.findViewById<View>(R.id.cancelOrRetry) as ImageView).setImageResource(R.drawable.ic_sending)
            }

            2 -> {
                progressPanel.visibility = View.GONE
            }

            3 -> {
                progressPanel.visibility = View.VISIBLE
                progressPanel.findViewById<ProgressBar>(ViewIds2.sending_progress_bar).visibility = View.GONE
                (progressPanel.findViewById<View>(R.id.cancelOrRetry) as ImageView).setImageResource(
                    R.drawable.ic_retry
                )
            }
        }
    }

    /**
     * Shared by every text-bearing holder. isMine only picks the link colour that LinkSpan draws.
     */
    private fun bindTextContent(textView: TextView, text: String, isMine: Boolean) {
        // keep line breaks when the text is parsed as HTML
        val formatedText = text.replace("\n".toRegex(), "<br/>")

        // Parsing the HTML turns anchors into URLSpans, and the line breaks survive as <br/>.
        val spanned = HtmlUtils.sanitizeString(formatedText)
        // A mutable copy is needed so that spans can be swapped.
        val spannable = SpannableStringBuilder(spanned)

        // replace every URLSpan with a LinkSpan
        val urlSpans =
            spannable.getSpans(0, spanned.length, URLSpan::class.java)
        // getSpans returns a new array, so removing spans inside the loop does not disturb the
        // iteration.
        for (urlSpan in urlSpans) {
            replaceUrlSpan(spannable, urlSpan, isMine)
        }
        // Emoji are laid out at the view's text size in pixels.
        textView.text = EmojiconFormatter.format(context, spannable, textView.textSize.toInt())
        // Without LinkMovementMethod, the TextView would not pass taps to its ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The new LinkSpan copies the old span's start, end and flags, so it covers exactly the same
     * text.
     */
    private fun replaceUrlSpan(s: SpannableStringBuilder, urlSpan: URLSpan, isMine: Boolean) {
        val start = s.getSpanStart(urlSpan)
        val end = s.getSpanEnd(urlSpan)
        val flags = s.getSpanFlags(urlSpan)
        val linkSpan = LinkSpan(urlSpan.url, isMine)
        // The new span is set before the old one is removed, so the range is never left without a
        // link.
        s.setSpan(linkSpan, start, end, flags)
        s.removeSpan(urlSpan)
    }

    /**
     * Send-status codes compared against message.sentStatus in the holders and in
     * BaseMessageHolder.
     */
    companion object {
        const val SENDING = 1
        const val SENT = 2
        const val FAILED = 3
    }

    /**
     * Runs at construction, before any holder binds, so avatarLoader and currentUserId are always
     * set by the time they are used.
     */
    init {
        avatarLoader = AvatarLoader(context)
        currentUserId = ChatApplication.getInstance().profileUserId
    }
}
