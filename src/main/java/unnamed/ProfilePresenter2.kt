/*
 * Presenter for password sign-in and profile loading. signIn first sets a fresh random push token.
 * loadProfile joins the sign-in channel for the profile event, then fetches the profile on the IO
 * scheduler. The result or error goes to the consumers on the main thread.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class ProfilePresenter2 (val view: PlaybackCallbacks) {



    fun signIn(phoneNumber: String, password: String) {
        val app = ChatApplication.getInstance()

        app.setPushToken(UUID.randomUUID().toString())

        AuthRequests.signInWithPassword(phoneNumber, password, SessionListener(this))
    }

    fun loadProfile(time: Int) {
        ChatApplication.getInstance()
            .joinChannel(EventSection.SignIn, SignalingEvent.GetProfile)
        ServiceFactory.newV20Service(60).getProfile(time).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RefreshAfterSaveConsumer(this), SignInErrorConsumer(this))
    }
}
