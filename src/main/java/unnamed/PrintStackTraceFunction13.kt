/*
 * A Kotlin function object that prints any Throwable's stack trace to standard error.
 */
package unnamed

object PrintStackTraceFunction13 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
