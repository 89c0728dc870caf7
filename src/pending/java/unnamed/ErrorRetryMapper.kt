package unnamed

import java.io.Serializable

object ErrorRetryMapper : sXb<FWb<Throwable>, kkc<*>> {
    override fun apply(t: FWb<Throwable>): FWb<Serializable> {
        // Passes the error stream through RetryDelay to decide how later retries are timed.
        return t.a(RetryDelay)
    }
}
