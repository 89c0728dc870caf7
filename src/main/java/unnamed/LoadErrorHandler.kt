/*
 * On a load error, prints the stack trace and hides the contacts view's empty label.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class LoadErrorHandler(private val host: ContactsPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        host.view.hideEmptyLabel()
    }

}
