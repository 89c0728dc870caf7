package unnamed

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Parks each subscriber of MessengerTokenManager.getToken() until onTokenReceived hands it the
 * refreshed token.
 */
object PendingSubscriberSource : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        MessengerTokenManager.pendingSubscribers.add(emitter)
    }
}
