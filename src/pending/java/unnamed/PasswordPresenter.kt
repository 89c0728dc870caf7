package unnamed

class PasswordPresenter(val view: ChatViewCallbacks) {
    private val repository: bXb = bXb()

    /**
     * Reads, changes and writes back the whole userInfo object so the setter stores the new email.
     */
    fun updateEmail(email: String) {
        val userInfo = ChatApplication.getInstance().userInfo
        userInfo.profile.email = email
        ChatApplication.getInstance().userInfo = userInfo
    }

    fun fetchProfile() {
        repository.b(MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(UserExistenceChecker.instance)
                .a(_Wb.a())
                .a(TempPassConsumer(this), ErrorConsumer3(this)))
    }

    /**
     * This subscription is not handed to the repository, unlike the other calls.
     */
    fun requestPasswordReset(email: String) {
        val obs = MessengerTokenManager.getToken()
        obs.b(_Zb.b())
                .a(SearchByQueryMapper(email))
                .a(_Wb.a())
                .a(VerificationEmailConsumer(this), ErrorToastConsumer(this))
    }

    fun resetPassword(email: String, newPassword: String) {
        view.onRetry()
        repository.b(MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(GroupSearchMapper(email, newPassword))
                .a(_Wb.a())
                .a(EmailSetupCallback(this, email), ErrorConsumer4(this)))
    }

    fun changePassword(change: Boolean, newPassword: String) {
        changePasswordWithOldPassword(change, null, newPassword)
    }

    /**
     * A null old password is sent as an empty string, which is what changePassword relies on.
     */
    fun changePasswordWithOldPassword(change: Boolean, oldPass: String?, newPassword: String) {
        view.onRetry()
        val pb = UserProfileRequest()
        pb.oldPassword = oldPass ?: ""
        pb.newPassword = newPassword
        repository.b(MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(UserProfileMapper(pb))
                .a(_Wb.a())
                .a(PasswordChangeConsumer(this, change), ShowErrorConsumer2(this)))
    }

    fun submitForgotPassword(email: String?, code: String?, newPassword: String?) {
        val pb = ForgotPasswordRequest(email, code, newPassword)
        repository.b(MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(ChannelFetcher(pb))
                .a(_Wb.a())
                .a(ForgotPasswordConsumer(this), LinkExpiredErrorHandler(this)))
    }

    fun submitPasswordReset(forgottenPasswordEmail: String, newPassword: String, code: String) {
        view.onRetry()
        AuthRequests.authenticateClient(AuthCallbackHandler(this, forgottenPasswordEmail, newPassword, code))
    }
}
