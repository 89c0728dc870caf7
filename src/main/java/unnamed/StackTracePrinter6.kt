/*
 * Acts as a one-argument function reference equal to Throwable::printStackTrace, usable wherever a
 * (Throwable) -> Any? callback is expected. It also supplies reflection metadata naming that
 * method.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class StackTracePrinter6 : FunctionReference(1),
    Function1<Throwable, Any?> {
    public override operator fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

    public override val name: String
        get() = "printStackTrace"

    public override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(java.lang.Throwable::class.java)

    /**
     * The JVM descriptor "()V" describes a method that takes no arguments and returns void.
     */
    public override fun getSignature(): String = "printStackTrace()V"

    companion object {
        /**
         * A single shared instance; the reference holds no state, so callers need no new copies.
         */
        @JvmField
        val INSTANCE = StackTracePrinter6()
    }
}
