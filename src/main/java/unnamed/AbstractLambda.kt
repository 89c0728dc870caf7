/*
 * Base for hand-written lambda classes: it stores the arity and renders toString through Kotlin's
 * reflection lambda formatter.
 */
package unnamed

import java.io.Serializable
import kotlin.jvm.internal.Reflection

public abstract class AbstractLambda<out R>(public override val arity: Int) : kotlin.jvm.internal.FunctionBase<R>, Serializable {
    public override fun toString(): String = Reflection.renderLambdaToString(this)
}
