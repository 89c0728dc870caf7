/*
 * Keeps a dialog's Done button in step with the selected member count: enabled and blue from one
 * upward, disabled and grey at zero.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.Button
import com.jalviria.R

class DoneButtonStateListener(private val dialog: Dialog?) : MemberListAdapter.OnStateChangeListener {
    override fun onStateChanged(count: Int) {
        // With a null dialog or no such button, nothing changes.
        val doneButton = dialog?.findViewById<Button>(R.id.btnDone)
        if (count > 0) {
            doneButton?.isEnabled = true
            doneButton?.setBackgroundColor(Color.parseColor("#0095da"))
        } else {
            dialog?.findViewById<View>(R.id.btnDone)?.isEnabled = false
            doneButton?.setBackgroundColor(Color.parseColor("#cccccc"))
        }
    }
}
