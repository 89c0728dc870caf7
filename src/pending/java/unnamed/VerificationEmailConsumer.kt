package unnamed

/**
 * Progress is hidden only on success; on failure the error dialog is shown and progress stays as
 * it was.
 */
class VerificationEmailConsumer<T> (val owner: PasswordPresenter) : Consumer<SuccessResponse> {

    override fun accept(response: SuccessResponse) {

        // Compared with true so that a null HasSucceed counts as failure.
        if (response.HasSucceed == true) {

            owner.view.hideProgress()
            owner.view.showMessage("Verification email re-sent.")
        } else {

            owner.view.showErrorDialog("Error occurred. Please try again!")
        }
    }

}
