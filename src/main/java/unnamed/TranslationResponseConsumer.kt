/*
 * Applies a translation response: on success the first translation of the first response is set on
 * the message, and otherwise the text of the error body goes to the presenter as a server error.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.functions.Consumer
import com.elrelix.chat_implementation.models.messages.Message

internal class TranslationResponseConsumer(private val presenter: GroupChatPresenter, private val message: Message) : Consumer<Response<List<TranslationResponse>>> {
   public override fun accept(response: Response<List<TranslationResponse>>) {
      if (response.isSuccessful()) {
         // A null body throws through !!, and an empty list makes get(0) throw.
         val responses: List<TranslationResponse> = response.body()!!
         val translations: List<Translation> = responses.get(0).translations!!
         presenter.setTranslation(message, translations.get(0))
      } else {
         val errorBody: ResponseBody = response.errorBody()!!
         val s: String = errorBody.string()
         presenter.showServerError(s)
      }
   }
}
