/*
 * Function reference object for Throwable.printStackTrace, usable as a one-argument callback. Its
 * name, owner and signature let Kotlin reflection describe it.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

object PrintStackTraceFunction18 : FunctionReference(1), Function1<Throwable, Any?> {
    override fun invoke(p1: Throwable): Unit = p1.printStackTrace()

    override val name: String
        get() = "printStackTrace"

    override fun getOwner(): KDeclarationContainer = Throwable::class

    override fun getSignature(): String = "printStackTrace()V"
}
