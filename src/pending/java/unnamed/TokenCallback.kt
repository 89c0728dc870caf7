/*
 * Login callback: failure resets the view, shows the message and, for deactivated accounts, a
 * notice. Success passes the token's app_user_id claim on.
 */
package unnamed

class TokenCallback(private val presenter: LoginPresenter) : AuthRequests.AuthCallback {
    override fun onFailure(message: String) {
        presenter.view.hideLoading()
        presenter.view.hideKeyboard()
        presenter.view.showError(message)

        if(message.contains("Your account is deactivated.")){
            presenter.view.showDeactivated()
        }
    }

    override fun onSuccess(token: String) {
        val decodedToken = JsonObjectWrapper(token)
        // A missing claim throws here.
        val id = decodedToken.getClaim("app_user_id")?.asInt()!!
        presenter.onUserIdReceived(id)
    }
}
