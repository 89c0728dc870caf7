/*
 * Singleton function-reference object standing for Throwable.printStackTrace, so it can be passed
 * as a one-argument function. The owner, name and signature describe the target to Kotlin
 * reflection, and invoke only prints the stack trace.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object PrintStackTraceFunction2 : FunctionReference(
        1), (Throwable) -> Any? {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Throwable::class.java)
    }

    override val name: String
        get() = "printStackTrace"

    override fun getSignature(): String {
        return "printStackTrace()V"
    }

    override fun invoke(p1: Throwable) {
        return p1.printStackTrace()
    }
}
