package unnamed

/**
 * Passes each value to function and drops the result.
 */
class InvokeErrorConsumer(private val function: (Any?) -> Any?) :
    qXb<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
