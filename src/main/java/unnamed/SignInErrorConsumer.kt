/*
 * Handles a failed profile fetch during sign-in. It reports a FetchingProfileFailed event with the
 * error message and shows an error text on the view. It then calls the view's playback-started and
 * then playback-completed callbacks and prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

class SignInErrorConsumer constructor(private val presenter: ProfilePresenter2) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ChatApplication.getInstance().sendMessage(EventSection.SignIn, SignalingEvent.FetchingProfileFailed, throwable.message)
        presenter.view.onPlaybackError("Failed to process your request. Please check your internet connection and try again!")
        presenter.view.onPlaybackStarted()
        presenter.view.onPlaybackCompleted()
        throwable.printStackTrace()
    }

}
