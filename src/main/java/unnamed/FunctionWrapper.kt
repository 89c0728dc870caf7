/*
 * Adapts a UnaryFunction into an RxJava Function by passing each value straight to it.
 */
package unnamed

import io.reactivex.functions.Function

class FunctionWrapper(private val function: UnaryFunction<Any?, Any?>) :
    Function<Any, Any?> {
    override fun apply(result: Any): Any? {
        return function(result)
    }
}
