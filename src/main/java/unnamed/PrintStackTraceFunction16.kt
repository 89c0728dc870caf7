/*
 * Shared Kotlin function object that only prints the given throwable's stack trace.
 */
package unnamed

object PrintStackTraceFunction16 : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
