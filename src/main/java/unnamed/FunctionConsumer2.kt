/*
 * Adapts a one-argument function into a consumer, discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer2(
    @JvmField val function: UnaryFunction<Any, Any?>
) : Consumer<Any> {

    override fun accept(t: Any) {
        function.invoke(t)
    }
}
