/*
 * Adapts a Kotlin-style function to an RxJava Consumer and discards its return value.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FunctionConsumer3(
    private val function: UnaryFunction<Any?, Any?>
) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
