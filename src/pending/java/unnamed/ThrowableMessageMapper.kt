package unnamed

object ThrowableMessageMapper : Function<Throwable, String> {

    /**
     * Returns null when the throwable has no message.
     */
    override fun apply(e: Throwable): String? = e.message
}
