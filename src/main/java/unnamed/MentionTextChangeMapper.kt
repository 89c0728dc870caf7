/*
 * Maps text changes in the presenter's input field to the query being typed, removing a whole
 * mention on a deletion and storing the query bounds in the presenter.
 */
package unnamed

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function
class MentionTextChangeMapper internal constructor(private val presenter: GroupChatPresenter) : Function<TextViewTextChangeEvent, String> {
    override fun apply(textViewTextChangeEvent: TextViewTextChangeEvent): String {
        // Deleting into a mention span removes the whole mention
        if (textViewTextChangeEvent.before() > textViewTextChangeEvent.count()) {
            val editable = presenter.view.inputField.text
            val spans = editable.getSpans(0, textViewTextChangeEvent.text().length, GroupChatPresenter.MentionSpan::class.java)
            for (span in spans) {
                // Matches spans that start at or before the edit and whose end field reaches the
                // edit's end; the span text is cleared even if no mention then matches.
                if (editable.getSpanStart(span) <= textViewTextChangeEvent.start() && span.end >= textViewTextChangeEvent.start() + textViewTextChangeEvent.count()) {
                    editable.replace(editable.getSpanStart(span), editable.getSpanEnd(span), "")
                    for (mention in presenter.mentions) {
                        // Returning right after the removal means the mentions list is not
                        // iterated again once it has changed.
                        if (mention.objectId.toInt() == span.start) {
                            presenter.mentions.remove(mention)
                            editable.removeSpan(span)
                            return ""
                        }
                    }
                }
            }
        }

        var message = textViewTextChangeEvent.text().toString()
        // One space per newline keeps the event's offsets valid for message.
        message = Regex("\\n").replace(message, " ")
        // Remember where the typed query starts and ends
        presenter.savedCursor = message.substring(0, textViewTextChangeEvent.start() + textViewTextChangeEvent.count()).indexOf(" ", 0, false) + 1
        // E.g. "hi @bo" with start 5 and count 1: the first space is at 2, so the range 3..6 gives
        // "@bo"; with no space, indexOf's -1 makes the cursor 0.
        presenter.savedIndex = textViewTextChangeEvent.start() + textViewTextChangeEvent.count()
        return message.substring(presenter.savedCursor, presenter.savedIndex)
    }
}
