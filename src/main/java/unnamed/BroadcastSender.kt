/*
 * Sends a Broadcast either without a reply or as a Flowable of Broadcast results.
 */
package unnamed

import com.elrelix.models.Broadcast
import io.reactivex.Flowable as FWb

interface BroadcastSender {

    fun publish(broadcast: Broadcast)

    fun publishForResult(broadcast: Broadcast): FWb<Broadcast>

}
