package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Function reference to Throwable.printStackTrace, with its name, owner and JVM signature exposed
 * for reflection.
 */
object PrintStackTraceFunction14 : FunctionReference(1), Function1<Throwable, Unit> {
    override fun invoke(id: Throwable) {
        id.printStackTrace()
    }

    override val name: String
        get() = "printStackTrace"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Throwable::class.java)
    }

    override fun getSignature(): String {
        return "printStackTrace()V"
    }
}
