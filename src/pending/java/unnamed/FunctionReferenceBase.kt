/*
 * An open subclass of the callable reference base that adds no members.
 */
package unnamed

open class FunctionReferenceBase : CallableReferenceBase()
