/*
 * On click, sends RemoteKey.DECLINE to the fragment's remote listener, if one is set.
 */
package unnamed

import android.view.View

class DeclineClickListener(private val owner: RemoteDialPadFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        owner.remoteListener?.onUpdate(RemoteKey.DECLINE)
    }
}
