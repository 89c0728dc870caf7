/*
 * Reflection-capable function object standing for Throwable.printStackTrace. Invoking it prints
 * the stack trace, and its name, owner and signature describe that member.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

object PrintStackTraceFunction17 : (Throwable) -> Any?, FunctionReference(1) {
    override val name: String get() {
        return "printStackTrace"
    }

    override fun getOwner(): KDeclarationContainer {
        return Throwable::class;
    }

    override fun getSignature(): String {
        return "printStackTrace()V";
    }

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
