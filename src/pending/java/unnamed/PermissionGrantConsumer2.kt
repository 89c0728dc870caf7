package unnamed

import io.reactivex.functions.Consumer

/**
 * Throws if the result is null; a denial reports code 2.
 */
class PermissionGrantConsumer2(private val presenter: ChatMessagePresenter) : Consumer<Boolean> {
    override fun accept(it: Boolean?) {
        if (it!!)
            presenter.view.onPermissionGranted()
        else
            presenter.view.onPermissionDenied(2)
    }
}
