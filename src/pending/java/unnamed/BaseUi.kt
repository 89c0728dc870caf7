/*
 * Open subclass of DialogUi that adds no members of its own.
 */
package unnamed

open class BaseUi : DialogUi()
