/*
 * Wraps a Kotlin function as an RxJava Consumer that receives each Throwable.
 */
package unnamed

import io.reactivex.functions.Consumer

class InvokeConsumerB(private val function: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(value: Throwable) {
        function.invoke(value);
    }
}
