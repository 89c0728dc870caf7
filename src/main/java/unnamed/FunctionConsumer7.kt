/*
 * Passes each received item to the wrapped function and drops its result.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer7(private val function: UnaryFunction<Any, Any>) : Consumer<Any> {

    override fun accept(o: Any) {
        function.invoke(o)
    }
}
