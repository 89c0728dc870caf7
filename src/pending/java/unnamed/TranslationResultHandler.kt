package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class TranslationResultHandler(
    @JvmField val presenter: ChatPresenter,
    @JvmField val message: Message
) : qXb<ApiResponse3<List<TranslationResponse>>> {

    /**
     * Only the first translation of the first result is applied.
     */
    override fun accept(response: ApiResponse3<List<TranslationResponse>>) {
        if (response.d()) {

            // Throws when a successful response has no results or translations.
            ChatPresenter.applyTranslation(presenter, message, response.a()!![0].translations!![0])
        } else {

            ChatPresenter.handleErrorJson(presenter, response.c()!!.v())
        }
    }
}
