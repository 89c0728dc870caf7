/*
 * Acts on a permission result: when granted the gallery opens, and when denied the view shows the
 * rationale with argument 1.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class PermissionGrantedConsumer(private val presenter: GroupChatPresenter2) : Consumer<Boolean> {
   public override fun accept(granted: Boolean) {
      if (granted) {
         presenter.view.showGallery()
      } else {
         presenter.view.showPermissionRationale(1)
      }
   }
}
