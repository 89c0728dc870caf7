/*
 * When the delete call emits, removes the broadcast given at construction from the repository and
 * refreshes the view; the emitted value is unused.
 */
package unnamed

import com.elrelix.models.Broadcast
import io.reactivex.functions.Consumer

class BroadcastDeletedHandler(private val presenter: RecentPresenter,
                              private val broadcast: Broadcast?
) : Consumer<Broadcast?> {

    override fun accept(result: Broadcast?) {
        Logger2.info("TAG", "Broadcast deleted")
        presenter.broadcastsRepository.delete(broadcast)
        presenter.view.refresh()
    }
}
