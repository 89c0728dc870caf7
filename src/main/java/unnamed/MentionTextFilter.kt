/*
 * Turns each message-input text change into the word that ends at the cursor. It stores that
 * word's start and end on the presenter as selectedIndex and scrollPosition. When a deletion falls
 * inside a mention span, the whole span's text is cleared instead, and an empty string is returned
 * once a matching mention is found.
 */
package unnamed

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent

import android.text.Editable

import com.elrelix.chat_implementation.models.messages.Mention

import io.reactivex.functions.Function

class MentionTextFilter(private val editor: GroupChatPresenter2):
            Function<TextViewTextChangeEvent, String> {
            override fun apply(textViewTextViewTextChangeEvent: TextViewTextChangeEvent): String {
                // before greater than count means characters were removed by this change.
                if (textViewTextViewTextChangeEvent.before() > textViewTextViewTextChangeEvent.count()) {
                    val editable = editor.view.messageInput.text

                    for (it in editable.getSpans(0, textViewTextViewTextChangeEvent.text().length, GroupChatPresenter2.MentionSpan::class.java)) {
                        // The span must start at or before the change and end at or after its end;
                        // its whole text is then removed in one replace.
                        if (editable.getSpanStart(it) <= textViewTextViewTextChangeEvent.start() && it.end >= textViewTextViewTextChangeEvent.start() + textViewTextViewTextChangeEvent.count()) {
                            editable.replace(editable.getSpanStart(it), editable.getSpanEnd(it), "")
                            for (mention in editor.mentions) {
                                // After a removal the method returns at once, so the mentions list
                                // is not iterated again after it changes. If no mention's objectId
                                // matches the span's start, the span is not removed and the loop
                                // goes on.
                                if (mention.objectId.toInt() == it.start) {
                                    editor.mentions.remove(mention)
                                    editable.removeSpan(it)
                                    return ""
                                }
                            }
                        }
                    }
                }
                val textToSearch = textViewTextViewTextChangeEvent.text().toString()

                // Newlines become spaces so the word-boundary search treats them as spaces. The
                // length stays the same, so the event offsets still line up.
                val replaceMatches = Regex("\\n").replace(textToSearch, " ")

                val subString = replaceMatches.substring(0, textViewTextViewTextChangeEvent.start() + textViewTextViewTextChangeEvent.count())

                // Example: text "hi @jo", start 5, count 1. The prefix is "hi @jo" and the last
                // space is at 2, so selectedIndex is 3, scrollPosition is 6, and "@jo" is
                // returned.
                editor.selectedIndex = subString.lastIndexOf(" ") + 1
                editor.scrollPosition = textViewTextViewTextChangeEvent.start() + textViewTextViewTextChangeEvent.count()

                return replaceMatches.substring(editor.selectedIndex, editor.scrollPosition)

            }

        }
