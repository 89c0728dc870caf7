/*
 * On a token response, signals a successful token fetch on the channel, then hands the response to
 * MessengerTokenManager.
 */
package unnamed

import io.reactivex.functions.Consumer

object TokenRefreshConsumer : Consumer<RegisterIdentityServerResponse> {
    override fun accept(response: RegisterIdentityServerResponse) {
        ChatApplication.instance.connectChannel(EventSection.RefreshToken, SignalingEvent.AccessTokenFetchedSuccessfully);
        MessengerTokenManager.onTokenReceived(response)
    }

}
