package unnamed

object StackTracePrinter7 : qXb<Throwable> {

    /**
     * Errors are only printed, so the stream ends without user feedback.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
