package unnamed

class SessionListener(private val presenter: ProfilePresenter2) : AuthRequests.AuthCallback {

    override fun onSuccess(idToken: String) {
        // The app_user_id claim is read from the id token and parsed as an Int. A missing claim or
        // a non-numeric value throws.
        val claims = lp(idToken).c("app_user_id")
        presenter.loadProfile(claims!!.a()!!.toInt())
    }

    override fun onFailure(errorMessage: String) {
        presenter.view.hideLoading()
        presenter.view.resetInput()
        presenter.view.showError(errorMessage)
        // The deactivated-account screen is added to the error only when the text contains this
        // phrase.
        if (errorMessage.contains("Your account is deactivated.")) {
            presenter.view.showDeactivatedAccount()
        }
    }
}
