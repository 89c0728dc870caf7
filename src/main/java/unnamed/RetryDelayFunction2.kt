/*
 * Maps any error to an Observable that emits once after five seconds, whatever the error was.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

object RetryDelayFunction2 : Function<Throwable, Observable<Long>> {

    override fun apply(it: Throwable): Observable<Long> {
        return Observable.timer(5, TimeUnit.SECONDS)
    }
}
