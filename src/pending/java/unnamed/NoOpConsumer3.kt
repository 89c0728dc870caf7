package unnamed

/**
 * Consumer that ignores every value, including null, and has no side effects.
 */
object NoOpConsumer3 : qXb<xlc<Ahc>> {
    override fun accept(t: xlc<Ahc>?) {}
}
