package unnamed

import com.elrelix.chat_implementation.models.messages.Mention

/**
 * Puts a message's mentions back into its text: each is stored as its position in the text that was
 * sent, and goes back in from the last to the first so earlier positions stay valid.
 */
object Helper {
    /** The text with each mention as a link that opens a chat with the mentioned user. */
    fun replaceMentionsIn(text: String?, mentions: List<Mention>): String =
            insertMentions(text, mentions) { "<a href='openChatWithUser/${it.objectId}'>@${it.name}</a>" }

    /** The text with each mention as "@name". */
    fun formatMentions(text: String?, mentions: List<Mention>): String = insertMentions(text, mentions) { "@" + it.name }

    private fun insertMentions(text: String?, mentions: List<Mention>, format: (Mention) -> String): String {
        val builder = StringBuilder(text ?: "")
        for (mention in mentions.sortedByDescending { it.positionIndex }) {
            builder.insert(mention.positionIndex.coerceIn(0, builder.length), format(mention))
        }
        return builder.toString()
    }
}
