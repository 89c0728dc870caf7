/*
 * Poses as a one-argument function reference to Throwable.printStackTrace, with name, owner and
 * signature naming that method. Calling invoke prints the given throwable's stack trace through
 * printError and returns Unit.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection

object StackTracePrinter5 : FunctionReference(1), (Throwable) -> Any? {
  override fun invoke(p1: Throwable) {
   printError(p1)
  }

  fun printError(p1:Throwable){
   p1.printStackTrace()
  }

  override val name: String get() = "printStackTrace"

  override fun getOwner() = Reflection.getOrCreateKotlinClass(Throwable::class.java)

  override fun getSignature() = "printStackTrace()V"
}
