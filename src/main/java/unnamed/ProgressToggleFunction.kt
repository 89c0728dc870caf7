/*
 * Function object that swaps a refresh button for a progress bar: true hides the button and shows
 * the bar, and false does the reverse.
 */
package unnamed

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar

class ProgressToggleFunction(val view: View) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        setScanning(show)
    }

    private fun setScanning(started: Boolean) {

        // refresh button
        val refresh = view.findViewById<ImageButton>(ViewIds2.ibRefresh)

        refresh.visibility = if (started) View.GONE else View.VISIBLE

        // progress bar
        val progress = view.findViewById<ProgressBar>(ViewIds2.pbScan)

        progress.visibility = if (started) View.VISIBLE else View.GONE
    }
}
