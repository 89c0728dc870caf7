/*
 * Acts on a boolean result: true shows the search view, and false sets the view's position to 1.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class PermissionResultConsumer3(private val presenter: ChatPresenter) : Consumer<Boolean> {
   public override fun accept(granted: Boolean) {
      if (granted) {
         presenter.view.showSearch()
      } else {
         presenter.view.setPosition(1)
      }
   }
}
