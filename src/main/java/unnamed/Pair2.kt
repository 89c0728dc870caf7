/*
 * A serializable two-value data class whose toString prints "(first, second)".
 */
package unnamed

import java.io.Serializable

data class Pair<A, B>(val first: A, val second: B) : Serializable {
    override fun toString(): String {
        return "(" + this.first + ", " + this.second + ')'
    }
}
