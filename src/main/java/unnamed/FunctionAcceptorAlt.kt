/*
 * RxJava Consumer that invokes the wrapped function on each item and ignores what it returns.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionAcceptorAlt(private val mFunction: Function1<Any?, Any>): Consumer<Any?> {
    override fun accept(o: Any?) {
        mFunction.invoke(o)
    }
}
