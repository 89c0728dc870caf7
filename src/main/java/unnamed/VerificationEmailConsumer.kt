/*
 * Handles the resend verification response. Success navigates back and reports the resend, while a
 * false or null flag shows a retry error.
 */
package unnamed

import io.reactivex.functions.Consumer

class VerificationEmailConsumer(val owner: PasswordPresenter) : Consumer<SuccessResponse> {

    override fun accept(response: SuccessResponse) {

        if (response.HasSucceed == true) {

            owner.view.onBack()
            owner.view.onUserSelected("Verification email re-sent.")
        } else {

            owner.view.showError("Error occurred. Please try again!")
        }
    }

}
