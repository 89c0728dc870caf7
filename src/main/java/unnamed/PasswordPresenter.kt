/*
 * Runs account password and profile requests for a ChatViewCallbacks view. Most requests wait for
 * a token from MessengerTokenManager, run their mapper on the io scheduler and deliver the result
 * on the main thread to consumer classes that receive this presenter. resetPassword,
 * changePasswordWithOldPassword and submitPasswordReset call view.onRetry before starting.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PasswordPresenter(val view: ChatViewCallbacks) {
    /**
     * Holds the subscriptions of fetchProfile, resetPassword, changePasswordWithOldPassword and
     * submitForgotPassword.
     */
    private val repository: CompositeDisposable = CompositeDisposable()

    /**
     * Reads the application's userInfo, changes only the profile email, then assigns it back so
     * the setter on ChatApplication runs.
     */
    fun updateEmail(email: String) {
        val userInfo = ChatApplication.getInstance().userInfo
        userInfo.profile.email = email
        ChatApplication.getInstance().userInfo = userInfo
    }

    fun fetchProfile() {
        repository.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMapSingle(UserExistenceChecker)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TempPassConsumer(this), ErrorConsumer3(this)))
    }

    fun requestPasswordReset(email: String) {
        val obs = MessengerTokenManager.getToken()
        obs.subscribeOn(Schedulers.io())
                .flatMap(SearchByQueryMapper(email))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VerificationEmailConsumer(this), ErrorConsumer4(this))
    }

    fun resetPassword(email: String, newPassword: String) {
        view.onRetry()
        repository.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(GroupSearchMapper(email, newPassword))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmailSetupCallback(this, email), ErrorConsumer4(this)))
    }

    fun changePassword(change: Boolean, newPassword: String) {
        changePasswordWithOldPassword(change, null, newPassword)
    }

    /**
     * change is not used in the request; it is handed to PasswordChangeConsumer along with this
     * presenter.
     */
    fun changePasswordWithOldPassword(change: Boolean, oldPass: String?, newPassword: String) {
        view.onRetry()
        val pb = UserProfileRequest()
        // changePassword passes null here, which is sent as an empty oldPassword.
        pb.oldPassword = oldPass ?: ""
        pb.newPassword = newPassword
        repository.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(UserProfileMapper(pb))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PasswordChangeConsumer(this, change), ShowErrorConsumer2(this)))
    }

    fun submitForgotPassword(email: String?, code: String?, newPassword: String?) {
        val pb = ForgotPasswordRequest(email, code, newPassword)
        repository.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(ChannelFetcher(pb))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ForgotPasswordConsumer(this), LinkExpiredErrorHandler(this)))
    }

    fun submitPasswordReset(forgottenPasswordEmail: String, newPassword: String, code: String) {
        view.onRetry()
        // Authenticates the client first; AuthCallbackHandler takes the code before the new
        // password, the reverse of this method's parameter order.
        AuthRequests.authenticateClient(AuthCallbackHandler(this, forgottenPasswordEmail, code, newPassword))
    }
}
