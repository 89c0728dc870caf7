package unnamed

/**
 * Passes each value, null included, to the function.
 */
class InvokeConsumer(private val function: UnaryFunction<Any>) : Consumer<Any> {
    override fun accept(value: Any?) {
        function.invoke(value);
    }
}
