/*
 * Refreshes the controller when permission is granted; otherwise sets its view position to 2.
 */
package unnamed

internal class PermissionResultConsumer2(private val controller: MediaPermissionPresenter) : ValueConsumer<Boolean> {
  override fun accept(granted: Boolean) =
    if (granted) controller.refresh()
    else controller.view.setPosition(2)
}
