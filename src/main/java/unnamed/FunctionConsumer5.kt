/*
 * Adapts a UnaryFunction to an Rx Consumer and discards the function's return value.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer5(
    private val function: UnaryFunction<Any?, Any?>
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
