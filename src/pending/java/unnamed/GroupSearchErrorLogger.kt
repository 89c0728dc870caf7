package unnamed

object GroupSearchErrorLogger : qXb<Throwable> {
    override fun accept(t: Throwable) {
        // Logs only the message, so the stack trace is not recorded.
        error("TAG", "Error searching for groups ${t.localizedMessage}")
    }
}
