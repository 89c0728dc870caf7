package unnamed

/**
 * Consumer that ignores its value.
 */
object EmptyLongConsumer : qXb<Long> {
    override fun accept(UNUSED: Long) {
    }
}
