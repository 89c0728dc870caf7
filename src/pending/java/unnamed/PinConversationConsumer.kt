/*
 * Handles the pin request's response: success marks the conversation pinned in the recent
 * repository, and failure extracts a message from the error body, logs it and shows it; both paths
 * hide the progress indicator.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

internal class PinConversationConsumer(private val presenter: RecentPresenter, private val conversation: Conversation) : Consumer<ApiResponse3<ResponseBody>> {
   public override fun accept(response: ApiResponse3<ResponseBody>) {
      if (response.isSuccessful()) {
         Logger2.info("TAG", "Conversation pinned")
         // The repository changes only on success, so a failed pin leaves the local pinned state
         // as it was.
         RecentPresenter.getRecentRepository(presenter).setConversationPinned(conversation.getId(), true)
         RecentPresenter.getView(presenter).hideProgress()
      } else {
         val errorBody: ResponseBody = response.errorBody()!!
         val s: String = errorBody.string()
         val s1: String = RecentPresenter.extractMessageText(presenter, s)
         Logger2.error("TAG", "Failed to pin conversation server issue " + s1)
         RecentPresenter.getView(presenter).showErrorMessage(s1)
         RecentPresenter.getView(presenter).hideProgress()
      }
   }
}
