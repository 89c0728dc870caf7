/*
 * Adapts a Kotlin function to an RxJava Consumer and discards the function's result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer6(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(any: Any) {
        function.invoke(any)
    }
}
