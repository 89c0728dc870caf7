package unnamed

internal object PrintStackTraceFunction11 : FunctionReference(1), UnaryFunction {
    /**
     * Casts the input to Throwable; any other type throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        invoke(input as Throwable)
        return Unit
    }

    operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Name, owner and signature describe Throwable.printStackTrace for reflection.
     */
    override val name: String
        get() {
            return "printStackTrace"
        }
    override val owner: KDeclarationContainer
        get() {
            return Reflection.getOrCreateKotlinClass(Throwable::class.java)
        }
    override val signature: String
        get() {
            return "printStackTrace()V"
        }
}
