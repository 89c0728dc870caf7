/*
 * Shows message search results as rows with the sender's avatar and name, the formatted time, and
 * the message text. In the text, every case-insensitive match of the query is colored.
 * setSearchResults replaces both the query and the list, and a full rebind then applies the new
 * highlighting. A click on a row goes to a MessageClickListener built from this adapter and the
 * holder. The companion accessors give code that holds an adapter access to the private listener
 * and messages.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rockerhieu.emojicon.EmojiconTextView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Message
import java.util.ArrayList
import java.util.regex.Pattern

class SearchResultAdapter(context: Context) :
    RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {
    private val imageLoader: AvatarImageLoader
    private val listener: SearchResultListener
    private var query = ""
    private var messages: List<Message> = ArrayList<Message>()

    init {
        imageLoader = AvatarImageLoader(context)
        // The context must implement SearchResultListener; otherwise this cast throws
        // ClassCastException during construction.
        listener = context as SearchResultListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_search_message_result, parent, false)
        return SearchResultViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: SearchResultViewHolder, position: Int) {
        // Each row reads its message at the holder's adapterPosition rather than at the position
        // argument.
        val avatarUrl = messages[viewHolder.adapterPosition].chatUser?.pictureThumbnail
        val displayName = messages[viewHolder.adapterPosition]
            .chatUser?.displayName!!
        imageLoader.loadAvatar(
            displayName,
            avatarUrl,
            viewHolder.itemView.findViewById<ImageView>(ViewIds2.userProfile)
        )
        viewHolder.itemView.findViewById<View>(ViewIds.isConversationSecure).visibility = View.GONE
        (viewHolder.itemView.findViewById<View>(ViewIds2.userName) as TextView).text =
            HtmlUtils.unescapeHtmlEntities(displayName)
        (viewHolder.itemView.findViewById<View>(ViewIds2.userName) as TextView).setTypeface(null, Typeface.NORMAL)
        (viewHolder.itemView.findViewById<View>(ViewIds.lastActivityContent) as EmojiconTextView).text =
            HtmlUtils.unescapeHtmlEntities(messages[viewHolder.adapterPosition].content)
        (viewHolder.itemView.findViewById<View>(ViewIds.lastActivityTime) as TextView).text =
            UiUtils.formatTimestamp(messages[viewHolder.adapterPosition].dateCreated)
        // This runs after the content text is set above, because highlightMatches reads the text
        // that is already in the view.
        val messageContent = viewHolder.itemView.findViewById<View>(ViewIds.lastActivityContent) as EmojiconTextView
        // Pattern.quote makes any regex characters in the query match literally, and the flag
        // makes matching ignore case.
        val query = Pattern.compile(Pattern.quote(this.query), Pattern.CASE_INSENSITIVE)
        highlightMatches(messageContent, query)
        viewHolder.itemView.setOnClickListener(MessageClickListener(this, viewHolder))
    }

    /**
     * Wraps the view's current text and colors each match. For the query "hi" on "Hi there, hi",
     * the spans cover 0–2 and 10–12, and the spannable then replaces the text.
     */
    fun highlightMatches(messageContent: TextView, query: Pattern) {
        val matcher = query.matcher(messageContent.text)
        val spannable = SpannableString(messageContent.text)
        while (matcher.find()) {
            val matchStart = matcher.start()
            val matchEnd = matcher.end()
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#0095da")),
                matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Set the highlighted text to the TextView
        messageContent.text = spannable
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun getItemId(position: Int): Long {
        // The item id is the message id's hashCode widened to a Long.
        return messages[position].id.hashCode().toLong()
    }

    fun setSearchResults(query: String, messages: List<Message>) {
        // Both fields are set before notifyDataSetChanged so that the rebind pairs the new list
        // with the new query.
        this.query = query
        this.messages = messages
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun getListener(adapter: SearchResultAdapter) = adapter.listener
        @JvmStatic
        fun getMessages(adapter: SearchResultAdapter) = adapter.messages
    }

    class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface SearchResultListener {
        fun onMessageClick(message: Message)
    }
}
