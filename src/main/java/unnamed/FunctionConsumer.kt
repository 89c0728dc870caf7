/*
 * Adapts a UnaryFunction into an RxJava consumer and discards the function's return value.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: UnaryFunction<Any?, Any?>) :
    Consumer<Any?> {
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
