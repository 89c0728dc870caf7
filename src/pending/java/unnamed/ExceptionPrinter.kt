package unnamed

object ExceptionPrinter : qXb<Throwable> {
    override fun accept(t: Throwable) {
        // Prints the stack trace only.
        t.printStackTrace()
    }
}
