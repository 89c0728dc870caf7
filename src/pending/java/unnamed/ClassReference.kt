/*
 * Wraps a Java class; equals and hashCode both go through ClassMapping.javaObjectType, so they
 * stay consistent, and toString notes that Kotlin reflection is not available.
 */
package unnamed

class ClassReference(jClass: Class<*>) : CompositeCallbacks<Any>, ClassBasedDeclarationContainer {
    override val jClass: Class<*> = jClass

    override fun equals(other: Any?): Boolean {
        return other is ClassReference && ClassMapping.javaObjectType(this) == ClassMapping.javaObjectType(other)
    }

    override fun hashCode(): Int {
        return ClassMapping.javaObjectType(this).hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }

}
