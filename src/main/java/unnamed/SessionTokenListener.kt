/*
 * Handles an auth result for a phone number presenter. A non-null token first triggers a phone
 * lookup with the app's push token, then a contact-request load for the user id read from the
 * token.
 */
package unnamed

import com.auth0.android.jwt.JWT

class SessionTokenListener(private val presenter: PhoneNumberPresenter) :
        AuthRequests.AuthCallback {
        override fun onSuccess(auth: String?) {
            // A null token on success is ignored, so no lookup and no load start.
            if (auth != null) {
                // The token is decoded as a JWT to read its app_user_id claim as an Int. The !!
                // throws if that claim is missing or not an integer.
                val decodedToken = JWT(auth)
                presenter.lookupPhoneNumber(ChatApplication.getInstance().pushToken)
                presenter.loadContactRequests(decodedToken.getClaim("app_user_id").asInt()!!)
            }
        }

        override fun onFailure(message: String?) {
            // A null failure message shows no error, but the loading state ends either way.
            if (message != null) {
                presenter.view.showError(message)
                presenter.view.clearInput()
            }
            presenter.view.showLoading()
        }
    }
