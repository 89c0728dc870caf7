package unnamed

import io.reactivex.functions.Function

/**
 * Adapts a UnaryFunction to an RxJava Function.
 */
class FunctionAdapter(
    private val function: UnaryFunction<Any, Any>
) : Function<Any, Any> {

    /**
     * Hands the value to the wrapped function and returns its result.
     */
    override fun apply(t: Any): Any {
        return function.invoke(t)
    }
}
