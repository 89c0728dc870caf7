package unnamed

import android.view.View

/**
 * The remote's back button: reports the back key to the panel listener, if one is set.
 */
internal class RemoteBackClickListener(private val owner: HelloFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.panelListener?.onUpdate(RemoteKey.BACK)
    }
}
