package unnamed

import retrofit2.Response

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Updates local translations when one becomes available
 *
 * @property presenter the chat screen
 * @property message the message that was translated
 */
class TranslationResultConsumer2(private val presenter: GroupChatPresenter2, private val message: Message): Consumer<Response<List<TranslationResponse>>> {
    /**
     * When the response arrives, the first translation is applied to the message,
     * otherwise the error body is passed on
     *
     * @param response the response from the API call
     */
    override fun accept(response: Response<List<TranslationResponse>>) {
        if(response.isSuccessful()){
            // Only the first translation of the first response item is applied, and any further
            // items or translations are ignored.
            presenter.applyTranslation(message, response.body()!![0].translations!![0])
        }else
        {
            presenter.handleErrorResponse(response.errorBody()!!.string())
        }
    }
}
