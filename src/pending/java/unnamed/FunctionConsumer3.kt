package unnamed

/**
 * Adapts a UnaryFunction to Consumer, discarding its return value.
 */
internal class FunctionConsumer3(
    private val function: UnaryFunction
) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
