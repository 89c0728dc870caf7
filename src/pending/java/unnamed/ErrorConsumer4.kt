package unnamed

class ErrorConsumer4<T>(private val presenter: PasswordPresenter) : Consumer<Throwable> {

    /**
     * Any failure ends the progress and shows one generic message.
     */
    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.hideProgress()
        presenter.view.showError("Error occurred. Please try again!")
    }
}
