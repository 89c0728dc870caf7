package unnamed

import android.view.View

/**
 * Delegates the click to the dialog's number picker so the listener holds no picker state itself.
 */
class BackClickListener4(private val owner: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        owner.showNumberPicker()
    }
}
