package unnamed

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Parks each subscriber of MessengerTokenManager.getToken() until onTokenReceived hands it the
 * refreshed token. The refresh starts before the caller subscribes: one that has ended by then
 * has stored its token and drained the queue, so the subscriber takes the stored token itself.
 */
object PendingSubscriberSource : FlowableOnSubscribe<String> {
    override fun subscribe(emitter: FlowableEmitter<String>) {
        MessengerTokenManager.pendingSubscribers.add(emitter)
        if (!MessengerTokenManager.isTokenExpired() && MessengerTokenManager.pendingSubscribers.remove(emitter)) {
            emitter.onNext(SessionPreferences.getAccessToken())
            emitter.onComplete()
        }
    }
}
