package unnamed

class FunctionConsumer2(
    @JvmField val function: UnaryFunction<Any, Any?>
) : qXb<Any> {

    /**
     * The function's result is discarded.
     */
    override fun accept(t: Any) {
        function.a(t)
    }
}
