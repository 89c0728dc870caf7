/*
 * Delivers a translation response for one message. On an HTTP success status it shows the first
 * translation of the first result. Otherwise it passes the raw error body text to the presenter.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer
import retrofit2.Response

class TranslationResultConsumer(
        private val presenter: ChatPresenter,
        private val message: Message
    ) : Consumer<Response<List<TranslationResponse>>> {
        override fun accept(translationResponse: Response<List<TranslationResponse>>) {
            if (translationResponse.isSuccessful) {
                // Requires a non-null body with at least one result holding at least one
                // translation, or this call throws.
                presenter.showTranslation(
                    message,
                    translationResponse.body()!![0].translations!![0]
                )
            } else {
                // string() reads the whole error body, which can be consumed only once.
                presenter.showApiError(translationResponse.errorBody()!!.string())
            }
        }
    }
