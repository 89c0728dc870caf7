package unnamed

import java.util.UUID

class ProfilePresenter2 (val view: ConversationView4) {



    fun signIn(phoneNumber: String, password: String) {
        val app = ChatApplication.getInstance()

        // Each sign-in sets a new random push token.
        app.setPushToken(UUID.randomUUID().toString())

        AuthRequests.signInWithPassword(phoneNumber, password, SessionListener(this))
    }

    fun loadProfile(time: Int) {
        ChatApplication.getInstance()
            .joinChannel(EventSection.SignIn, SignalingEvent.GetProfile)
        // Runs on the io scheduler, delivers on the main thread, and uses a service with a timeout
        // of 60.
        ServiceFactory.newV20Service(60).getProfile(time).b(_Zb.b())
            .a(_Wb.a())
            .a(RefreshAfterSaveConsumer(this), SignInErrorConsumer(this))
    }
}
