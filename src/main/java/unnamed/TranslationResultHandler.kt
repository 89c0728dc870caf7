/*
 * Handles a translation API response. On success it shows the first translation of the first
 * result for the message. Otherwise it passes the error body text to the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.messages.Message

class TranslationResultHandler(
    @JvmField val presenter: ChatPresenter,
    @JvmField val message: Message
) : Consumer<ApiResponse3<List<TranslationResponse>>> {

    override fun accept(response: ApiResponse3<List<TranslationResponse>>) {
        if (response.isSuccessful) {

            // Assumes a body with at least one result and one translation. An empty list throws.
            presenter.showTranslation(message, response.body()!![0].translations!![0])
        } else {

            presenter.showApiError(response.errorBody()!!.string())
        }
    }
}
