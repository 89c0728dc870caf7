package unnamed

object ErrorPrinter3 : qXb<Throwable> {
    override fun accept(t: Throwable) {
        // Only prints the error; the stream gets no other handling.
        t.printStackTrace()
    }
}
