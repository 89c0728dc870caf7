package unnamed

import kotlin.reflect.KDeclarationContainer

/**
 * Declaration container backed by a Java [Class].
 */
interface ClassSupplier : KDeclarationContainer {
    /**
     * Returns the backing class.
     */
    fun getJavaClass(): Class<*>
}
