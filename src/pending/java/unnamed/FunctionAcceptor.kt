package unnamed

/**
 * Passes every value, null included, straight to the wrapped function.
 */
class FunctionAcceptor(private val mFunction: jfc<Any?, Any>): qXb<Any?> {
    override fun accept(o: Any?) {
        mFunction.a(o)
    }
}
