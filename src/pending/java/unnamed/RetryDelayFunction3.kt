/*
 * Maps each upstream error through RetryDelayFunction2 and merges the resulting Flowables with
 * flatMap, so their emissions may interleave.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

object RetryDelayFunction3 : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(throwableFlowable: Flowable<Throwable>): Flowable<Long> {
        return throwableFlowable.flatMap(RetryDelayFunction2)
    }
}
