/*
 * Handles an HTTP response that carries a conversation. On success it saves the conversation to
 * Realm and then has the presenter forward the message to the selected user's groupId.
 */
package unnamed

import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

class ConversationSuccessConsumer(private val fragment: ChatForwardPresenter,
                                  private val message: Message,
                                  private val selectedUser: SelectedUser) : Consumer<ApiResponse3<ConversationHolder>> {

  @Throws(Exception::class)
  override fun accept(response: ApiResponse3<ConversationHolder>) {
    // Unsuccessful responses are ignored, so nothing is saved or forwarded.
    if (response.isSuccessful()) {
      val conversationHolder = response.body()
      ChatRealmRepository.saveConversation(conversationHolder?.conversation)
      fragment.forwardMessageTo(message, selectedUser.groupId)
    }
  }
}
