/*
 * Maps an error stream by flat-mapping each throwable through RetryDelay and returns the merged
 * resulting stream.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.io.Serializable

object ErrorRetryMapper : Function<Flowable<Throwable>, Publisher<*>> {
    override fun apply(t: Flowable<Throwable>): Flowable<Serializable> {
        return t.flatMap(RetryDelay)
    }
}
