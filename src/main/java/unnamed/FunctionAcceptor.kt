/*
 * Adapts a Kotlin function to an RxJava Consumer and drops the function's result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionAcceptor(private val mFunction: Function1<Any?, Any>): Consumer<Any?> {
    override fun accept(o: Any?) {
        mFunction.invoke(o)
    }
}
