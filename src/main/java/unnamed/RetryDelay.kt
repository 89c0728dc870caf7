package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Retry timing for ErrorRetryMapper (the token refresh): a network failure (IOException) is
 * retried after 5 seconds; any other error ends the stream.
 */
object RetryDelay : Function<Throwable, Flowable<out Serializable>> {
    override fun apply(t: Throwable): Flowable<out Serializable> {
        if (t is IOException) {
            return Flowable.timer(5, TimeUnit.SECONDS)
        }

        return Flowable.error(t)
    }
}
