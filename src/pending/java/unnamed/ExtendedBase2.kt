/*
 * Open subclass of SearchBaseHelper that adds nothing, so further classes can extend it.
 */
package unnamed

open class ExtendedBase2 :SearchBaseHelper()
