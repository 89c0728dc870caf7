package unnamed

import com.elrelix.chat_implementation.models.messages.Message

internal class TranslationResponseConsumer(private val presenter: GroupChatPresenter, private val message: Message) : Consumer<ApiResponse3<List<TranslationResponse>>> {
   /**
    * Only the first translation of the first response is used; an empty list or a null body throws
    * here instead of being skipped.
    */
   public override fun accept(response: ApiResponse3<List<TranslationResponse>>) {
      if (response.isSuccessful()) {
         val responses: List<TranslationResponse> = response.body()!!
         val translations: List<Translation> = responses.get(0).getTranslations()!!
         GroupChatPresenter.setTranslationOf(presenter, message, translations.get(0))
      } else {
         // Reading the error body consumes it, so it can be read only once.
         val errorBody: ResponseBody = response.errorBody()!!
         val s: String = errorBody.string()
         GroupChatPresenter.showServerErrorOf(presenter, s)
      }
   }
}
