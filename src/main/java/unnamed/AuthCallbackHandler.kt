/*
 * Bridges an auth callback to PasswordPresenter: success submits forgot-password with the captured
 * values; failure goes back, then shows the message.
 */
package unnamed

class AuthCallbackHandler(private val owner: PasswordPresenter, private val phoneNumber: String, private val countryCode: String, private val password: String) : AuthRequests.AuthCallback {
    override fun onSuccess(token: String) {
        owner.submitForgotPassword(phoneNumber, countryCode, password)
    }

    override fun onFailure(message: String) {
        owner.view.onBack()
        owner.view.showError(message)
    }
}
