package unnamed

/**
 * Adapts a one-argument function to a Consumer by calling it with each value.
 */
class FunctionConsumer4(val function: UnaryFunction) : Consumer<Any> {
    override fun accept(arg: Any) {
        function.invoke(arg)
    }
}
