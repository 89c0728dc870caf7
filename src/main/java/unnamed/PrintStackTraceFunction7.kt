/*
 * Singleton callable reference to Throwable.printStackTrace, usable as a (Throwable) -> Any?
 * function. Its reflection members report that name, owner class and JVM signature.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object PrintStackTraceFunction7 : FunctionReference(1), (Throwable) -> Any? {
    override val name: String get() = "printStackTrace"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Throwable::class.java)
    override fun getSignature(): String = "printStackTrace()V"

    override operator fun invoke(p1: Throwable) = p1.printStackTrace()
}
