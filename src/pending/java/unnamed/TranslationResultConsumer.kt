package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class TranslationResultConsumer(
        private val presenter: ChatMessagePresenter,
        private val message: Message
    ) : qXb<xlc<List<TranslationResponse>>> {
        override fun accept(translationResponse: xlc<List<TranslationResponse>>) {
            // On success only the first translation of the first response is applied; an empty
            // list throws.
            if (translationResponse.d()) {
                presenter.applyTranslation(
                    message,
                    translationResponse.a()!![0].translations!![0]
                )
            } else {
                // Non-success path: the error body is forced non-null before its content is passed
                // on.
                presenter.handleErrorResponse(translationResponse.c()!!.v())
            }
        }
    }
