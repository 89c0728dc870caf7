package unnamed

import android.view.View

/** Opens the list of international dial-in numbers. */
internal class InternationalNumbersClickListener(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.showNumberPicker()
    }
}
