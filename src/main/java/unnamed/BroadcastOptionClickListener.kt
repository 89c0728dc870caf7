/*
 * Dialog item handler that looks up the chosen option's text by index, passes it with the
 * broadcast to the presenter, then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.models.Broadcast

class BroadcastOptionClickListener(val owner: RecentFragment,
                                   val broadcast: Broadcast,
                                   val options: Array<String>) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    owner.presenter.onBroadcastOptionSelected(broadcast, options[which]);
    dialog.dismiss();
  }
}
