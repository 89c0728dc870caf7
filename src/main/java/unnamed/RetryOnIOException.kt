/*
 * Maps an error to a follow-up stream. An IOException gives a timer that emits once after five
 * seconds and then completes. Any other throwable is passed on as an error, which ends the stream.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.TimeUnit

object RetryOnIOException : Function<Throwable, Observable<out Serializable>> {
    override fun apply(t: Throwable): Observable<out Serializable> {
        if (t is IOException) {
            return Observable.timer(5, TimeUnit.SECONDS)
        }

        return Observable.error(t)
    }
}
