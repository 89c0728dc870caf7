package unnamed

class EmailSetupCallback<T>(private val host: PasswordPresenter, private val email: String) : Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(response: ApiResponse3<ResponseBody>) {
        host.view.hideLoading();
        // A 400 response is reported as an email already in use; any other failure gets a generic
        // retry message.
        if (response.isSuccessful()) {
            // Local email is updated only on success, before the view shows it.
            host.updateEmail(email);
            host.view.showEmail(email);
            host.view.showMessage("Your email and password have been set!")
        } else {
            if (response.code() == 400) {
                host.view.showMessage("There is an existing account associated with this email.");
            } else {
                host.view.showError("Error occurred. Please try again!");
            }
        }
    }
}
