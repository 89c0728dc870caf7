package unnamed

class SessionTokenListener(private val presenter: PhoneNumberPresenter) :
        AuthRequests.AuthCallback {
        override fun onSuccess(auth: String?) {
            if (auth != null) {
                // The user id is read from the "app_user_id" claim; if it is missing, !! throws.
                val decodedToken = lp(auth)
                presenter.setCorrelationId(ChatApplication.getInstance().correlationId)
                presenter.setUserId(decodedToken.c("app_user_id")?.a()!!)
            }
        }

        override fun onFailure(message: String?) {
            // A null failure message leaves the view unchanged, loading included.
            if (message != null) {
                presenter.view.showError(message)
                presenter.view.hideLoading()
                presenter.view.showEmpty()
            }
        }
    }
