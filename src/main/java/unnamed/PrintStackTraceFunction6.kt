/*
 * Singleton function that prints a Throwable's stack trace and returns Unit.
 */
package unnamed

object PrintStackTraceFunction6:UnaryFunction<Throwable,Unit>{
    override fun invoke(p1: Throwable)=p1.printStackTrace()
}
