/*
 * Rx mapping step that ignores the response body. It opens a socket.io connection to the current
 * environment's media server, registers FileRemovalCallback for the connect event, and passes the
 * given broadcast on unchanged.
 */
package unnamed

import com.elrelix.models.Broadcast
import java.net.URISyntaxException
import io.reactivex.functions.Function
import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.ResponseBody

class BroadcastSocketMapper(val streamKey: String, private val broadcast: Broadcast) :
    Function<ResponseBody, Broadcast> {
    override fun apply(t: ResponseBody): Broadcast {

        /** apply broadcast socket **/
        try {
            val media_server_endpoint = ServiceFactory.currentEnvironment().getMediaServerEndpoint()

            val socket = IO.socket(media_server_endpoint)
            socket.on(Socket.EVENT_CONNECT, FileRemovalCallback(this, socket))
            socket.connect()

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }


        return broadcast
    }
}
