/*
 * Sends RemoteKey.ANSWER to the host's remoteListener on click, if set.
 */
package unnamed

import android.view.View

class AnswerClickListener(val host: RemoteDialPadFragment) : View.OnClickListener {
  override fun onClick(v: View?) {
    host.remoteListener?.onUpdate(RemoteKey.ANSWER);
  }
}
