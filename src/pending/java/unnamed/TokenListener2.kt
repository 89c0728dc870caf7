package unnamed

class TokenListener2(private val owner: LoginPresenter) : AuthRequests.AuthCallback {
    /**
     * A null error shows no message, but the progress and loading indicators are hidden either way.
     */
    override fun onFailure(error: String?) {
        if (error != null) {
            owner.view.showError(error)
        }
        owner.view.hideProgress()
        owner.view.hideLoading()
    }

    override fun onSuccess(token: String?) {
        if (token != null) {
            val decodedToken = JsonObjectWrapper(token)
            // The token must carry an integer app_user_id claim; if it is missing the !! throws.
            val userId = decodedToken.getClaim("app_user_id")?.asInt()!!
            owner.setUserId(userId)

        }
    }
}
