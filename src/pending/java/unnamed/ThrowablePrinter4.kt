package unnamed

object ThrowablePrinter4 : qXb<Throwable> {
    override fun accept(t: Throwable) {
        // Prints the stack trace only.
        t.printStackTrace()
    }
}
