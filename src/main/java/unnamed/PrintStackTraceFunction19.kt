/*
 * Packages a Kotlin function reference to Throwable.printStackTrace as an object, so it can be
 * passed as a UnaryFunction. Its owner, name and JVM signature describe that member for
 * reflection.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object PrintStackTraceFunction19 : FunctionReference(1), UnaryFunction<Throwable, Any?> {
    override val name: String
        get() = "printStackTrace"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Throwable::class.java)
    }

    /**
     * JVM descriptor for a method with no arguments and a void return.
     */
    override fun getSignature(): String {
        return "printStackTrace()V"
    }

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
