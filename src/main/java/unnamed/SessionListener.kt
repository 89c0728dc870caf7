/*
 * Handles the result of an auth request for the profile presenter. On success, the app_user_id
 * claim is read from the id token as an integer and that profile is loaded. On failure, the view
 * callbacks run with the error, plus a stop call for deactivated accounts.
 */
package unnamed

import com.auth0.android.jwt.JWT

class SessionListener(private val presenter: ProfilePresenter2) : AuthRequests.AuthCallback {

    override fun onSuccess(idToken: String) {
        val claims = JWT(idToken).getClaim("app_user_id")
        // A claim value of "42" loads profile 42; a missing or non-numeric value throws here.
        presenter.loadProfile(claims!!.asString()!!.toInt())
    }

    override fun onFailure(errorMessage: String) {
        presenter.view.onPlaybackStarted()
        presenter.view.onPlaybackCompleted()
        presenter.view.onPlaybackError(errorMessage)
        if (errorMessage.contains("Your account is deactivated.")) {
            presenter.view.onPlaybackStopped()
        }
    }
}
