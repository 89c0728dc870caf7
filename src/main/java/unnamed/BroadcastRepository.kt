/*
 * Sends broadcasts. publish hands the broadcast to ChatRealmRepository.deleteBroadcast, while
 * publishForResult gets a messenger token on the io scheduler and maps it through UuidFetchMapper
 * and BroadcastSocketMapper.
 */
package unnamed

import com.elrelix.models.Broadcast
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class BroadcastRepository : BroadcastSender {

    override fun publish(broadcast: Broadcast) {
        ChatRealmRepository.deleteBroadcast(broadcast)
    }

    override fun publishForResult(broadcast: Broadcast): Flowable<Broadcast> {
        val broadcastId = UUID.fromString(broadcast.id)
        val socketUrl = broadcast.broadcastInfoJson!!
        // The endpoint is the text after the last slash, so "a/b/xyz" gives "xyz"; with no slash,
        // lastIndexOf is -1 and the whole string is used.
        val endpoint = socketUrl.substring(broadcast.broadcastInfoJson!!.lastIndexOf("/") + 1)
        return MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(UuidFetchMapper(broadcastId))
                .map(BroadcastSocketMapper(endpoint, broadcast))
    }
}
