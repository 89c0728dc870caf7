package unnamed

class LinkExpiredErrorHandler<T>(val presenter: PasswordPresenter): qXb<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
        presenter.view.hideLoading()
        presenter.view.showError("Link has expired please resend the recovery link")
    }

}
