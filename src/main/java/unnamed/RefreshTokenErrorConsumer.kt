/*
 * Handles a failed token refresh: it posts a FetchingAccessTokenFailed event carrying the error's
 * message, then prints the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

object RefreshTokenErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        ChatApplication.getInstance().sendMessage(
            EventSection.RefreshToken, SignalingEvent.FetchingAccessTokenFailed,
            error.message)
        ErrorMessageResolver.getErrorMessage(error)
        error.printStackTrace()
    }

}
