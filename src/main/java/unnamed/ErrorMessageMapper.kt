/*
 * Returns the throwable's message as it is, which may be null. The stateless INSTANCE can be
 * shared across streams.
 */
package unnamed

import io.reactivex.functions.Function

/**
 * Maps an error to its message
 */
class ErrorMessageMapper<T, R> : Function<Throwable, String> {

    @Throws(Exception::class)
    override fun apply(t: Throwable): String? {

        return t.message
    }

    companion object {

        val INSTANCE = ErrorMessageMapper<Throwable, String>()
    }
}
