package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns each upstream error into a delayed signal for retry scheduling.
 */
object RetryDelayFunction : Function<Observable<Throwable>, ObservableSource<*>> {
    override fun apply(it: Observable<Throwable>): Observable<Long> {
        // Each Throwable is mapped through RetryDelayFunction2, so the delay policy lives there.
        return it.flatMap(RetryDelayFunction2)
    }
}
