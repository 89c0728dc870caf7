package unnamed

object StackTraceErrorHandler: qXb<Throwable> {
    override fun accept(t: Throwable?) {
        // A null throwable makes this throw instead of printing.
        t!!.printStackTrace()
    }
}
