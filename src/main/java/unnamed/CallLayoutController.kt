package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Drives the scalable call area of the call screen: a tap on it asks the screen to collapse or
 * expand it, and the transfer buttons follow whether a transfer is possible.
 */
class CallLayoutController(
    private val scalableLayout: ViewGroup,
    private val gridRecyclerView: RecyclerView,
    private val transferToAppButton: TextView,
    private val transferToHelloButton: TextView,
    private val listener: Listener
) {

    interface Listener {
        fun toggleScalableLayout()
        fun showCallControls()
        fun postCallStartedTime()
    }

    init {
        scalableLayout.setOnClickListener { listener.toggleScalableLayout() }
    }

    fun setTransferEnabled(enabled: Boolean) {
        transferToAppButton.isEnabled = enabled
        transferToHelloButton.isEnabled = enabled
        transferToAppButton.visibility = if (enabled) View.VISIBLE else View.GONE
        transferToHelloButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
