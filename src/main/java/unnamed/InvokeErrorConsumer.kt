/*
 * Adapts a Kotlin function to an RxJava Consumer and discards its return value.
 */
package unnamed

import io.reactivex.functions.Consumer

class InvokeErrorConsumer(private val function: (Any?) -> Any?) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
