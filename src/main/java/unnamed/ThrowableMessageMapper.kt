/*
 * Maps an error to its message, which may be null.
 */
package unnamed

object ThrowableMessageMapper : io.reactivex.functions.Function<Throwable, String> {

    override fun apply(e: Throwable): String? = e.message
}
