package unnamed

object StackTracePrinter10 : qXb<Throwable> {
    override fun accept(t: Throwable) {
        // Prints the stack trace only.
        t.printStackTrace()
    }
}
