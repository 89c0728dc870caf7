/*
 * Open subclass of BaseView that adds nothing, so other classes can extend it.
 */
package unnamed

internal open class ExtendedBaseView : BaseView()
