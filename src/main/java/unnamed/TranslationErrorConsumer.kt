/*
 * On a translation failure, prints the stack trace and shows an error message through the chat
 * presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class TranslationErrorConsumer<T>(
    private val owner: ChatPresenter
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {

        throwable!!.printStackTrace()
        owner.showErrorMessage("Error translating message")
    }
}
