/*
 * Adapts a UnaryFunction to an Rx Consumer and discards the function's return value.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer4(val function: UnaryFunction<Any, Any?>) : Consumer<Any> {
    override fun accept(arg: Any) {
        function.invoke(arg)
    }
}
