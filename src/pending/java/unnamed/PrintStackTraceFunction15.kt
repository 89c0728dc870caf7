package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * A function-reference object for Throwable.printStackTrace that can be passed wherever a
 * one-argument function is expected.
 */
object PrintStackTraceFunction: FunctionReference(1), UnaryFunction<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        printStackTrace(throwable);
    }

    fun printStackTrace(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Throwable::class.java)
    }

    override val name: String
        get() = "printStackTrace"

    /**
     * JVM descriptor: takes no arguments and returns void.
     */
    override fun getSignature(): String {
        return "printStackTrace()V";
    }
}
