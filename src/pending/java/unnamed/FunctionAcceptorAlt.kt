package unnamed

/**
 * Behaves exactly like FunctionAcceptor, passing each value to the function.
 */
class FunctionAcceptorAlt(private val mFunction: jfc<Any?, Any>): qXb<Any?> {
    override fun accept(o: Any?) {
        mFunction.a(o)
    }
}
