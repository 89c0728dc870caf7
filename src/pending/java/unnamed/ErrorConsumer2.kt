package unnamed

import com.jalviria.R

/**
 * Shows the name error and then stops loading on any failure.
 */
class ErrorConsumer2(private val view: ProfilePresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        view.view.showError(R.string.error_name)
        view.view.hideLoading()
    }
}
