/*
 * Unbound function reference object for Throwable.printStackTrace: invoke prints the trace of the
 * passed throwable, while signature, name and owner describe the reflected target, Throwable.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object PrintStackTraceFunction8 : FunctionReference(1), (Throwable) -> Any? {
   override fun getSignature(): String = "printStackTrace()V"

   override val name: String
      get() = "printStackTrace"

   override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Throwable::class.java)

   public override fun invoke(p1: Throwable) {
      p1.printStackTrace()
   }
}
