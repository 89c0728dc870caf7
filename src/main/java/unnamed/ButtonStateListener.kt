/*
 * Keeps a dialog's done button in step with the selection count reported through
 * MemberListAdapter.SelectionListener, looking the button up again on every callback.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.Button
import com.jalviria.R

internal class ButtonStateListener(
  private val dialog: Dialog
) : MemberListAdapter.SelectionListener {

  override fun onSelectionCountChanged(count: Int) {
    val btnDone = dialog.findViewById<Button>(R.id.btnDone)
    // A count of one or more enables the button with the active color; zero or a negative count
    // disables it and applies the inactive color.
    if (count > 0) {
      btnDone.setEnabled(true)
      btnDone.setBackgroundColor(Color.parseColor("#0095da"))
    } else {
      dialog.findViewById<View>(R.id.btnDone).setEnabled(false)
      btnDone.setBackgroundColor(Color.parseColor("#cccccc"))
    }
  }
}
