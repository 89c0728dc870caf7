/*
 * Adds each subscriber's emitter to ApiClient.subscribers; this code neither emits to nor removes
 * it.
 */
package unnamed

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object LogItemCollector : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        ApiClient.subscribers.add(emitter)
    }
}
