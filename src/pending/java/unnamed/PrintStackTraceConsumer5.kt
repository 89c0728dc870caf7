package unnamed

/**
 * Prints the stack trace only; the error is not shown to the user.
 */
object PrintStackTraceConsumer5 : RxConsumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }

}
