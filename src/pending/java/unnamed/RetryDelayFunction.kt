package unnamed

/**
 * Turns each upstream error into a delayed signal for retry scheduling.
 */
object RetryDelayFunction : Function<EventStream<Throwable>, EventSource<*>> {
    override fun apply(it: EventStream<Throwable>): EventStream<Long> {
        // Each Throwable is mapped through RetryTimerFunction, so the delay policy lives there.
        return it.flatMap(RetryTimerFunction)
    }
}
