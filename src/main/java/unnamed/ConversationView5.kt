/*
 * View contract for messages, progress, errors and empty results, also serving as a
 * SearchResultAdapter listener.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface ConversationView5 : SearchResultAdapter.SearchResultListener {
    fun showNoResults()
    fun showMessages(messages: List<Message>)
    fun hideProgress()
    fun showError(text: String)
    fun showProgress()
}
