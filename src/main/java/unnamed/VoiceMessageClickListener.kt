/*
 * On click, passes the MIC key to the fragment's panel listener, if one is set.
 */
package unnamed

import android.view.View

internal class VoiceMessageClickListener(private val fragment: HelloFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.panelListener?.onUpdate(RemoteKey.MIC)
    }
}
