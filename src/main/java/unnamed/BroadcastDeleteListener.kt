/*
 * Dialog click handler that asks the owning fragment's presenter to delete the broadcast given at
 * construction; the pressed button index is ignored.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.models.Broadcast

internal class BroadcastDeleteListener(
        private val owner: RecentFragment,
        private val broadcast: Broadcast
) : DialogInterface.OnClickListener
{
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Confirming this dialog deletes the broadcast.
        owner.presenter.deleteBroadcast(broadcast)
    }
}
