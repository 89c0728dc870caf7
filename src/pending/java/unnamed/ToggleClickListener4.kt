/*
 * On click, shows the panel at its anchor when enabled and otherwise hides it; a null flag throws.
 */
package unnamed

import android.view.View

class ToggleClickListener4(val panel: ChatWindowFragment, private val enabled: Boolean?) : View.OnClickListener {
  override fun onClick(v: View) {
    if (enabled!!) {
      panel.getPanelController().show(panel.getPanelAnchor(), panel.getPanelCallback())
    }
    else {
      panel.hidePanel()
    }
  }
}
