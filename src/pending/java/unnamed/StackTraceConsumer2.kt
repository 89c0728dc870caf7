package unnamed

object StackTraceConsumer2 : qXb<Throwable> {

    /**
     * Only prints the stack trace; the error goes no further.
     */
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
