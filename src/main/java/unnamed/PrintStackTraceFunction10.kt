/*
 * A singleton function reference to Throwable.printStackTrace, usable as a one-argument function.
 * Its name, owner class and JVM signature describe that method for Kotlin reflection.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object PrintStackTraceFunction10 : FunctionReference(1), UnaryFunction<Throwable, Any?> {

    override val name: String get() {
        return "printStackTrace"
    }

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Throwable::class.java)
    }

    override fun getSignature(): String {
        return "printStackTrace()V"
    }
}
