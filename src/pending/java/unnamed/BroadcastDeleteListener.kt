package unnamed

import android.content.DialogInterface
import com.elrelix.models.Broadcast

internal class BroadcastDeleteListener(
        private val owner: RecentFragment,
        private val broadcast: Broadcast
) : DialogInterface.OnClickListener
{
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // Confirming this dialog calls the presenter's broadcast pinned handler for the given
        // broadcast.
        owner.presenter.onBroadcastPinned(broadcast)
    }
}
