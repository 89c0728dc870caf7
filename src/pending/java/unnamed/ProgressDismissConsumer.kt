package unnamed

/**
 * Ignores the event's content and always reports true.
 */
class ProgressDismissConsumer(private val listener: UnaryFunction<Boolean, kotlin.Unit>) : Consumer<Event2> {
    override fun accept(sb: Event2) {
        listener.invoke(true)
    }
}
