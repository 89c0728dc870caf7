package unnamed

object MarkReadErrorHandler2: qXb<Throwable> {
    override fun accept(t: Throwable?) {
        // A null throwable throws here instead of being logged.
        Logger.error("TAG", "Error marking conversation as read ${t!!.localizedMessage}")
    }
}
