/*
 * Passes each emitted flag directly to the view's loading setter.
 */
package unnamed

import io.reactivex.functions.Consumer

class TempPassConsumer constructor(private val presenter: PasswordPresenter) : Consumer<Boolean> {
    override fun accept(tempPass: Boolean) {
        presenter.view.setLoading(tempPass)
    }
}
