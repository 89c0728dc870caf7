package unnamed

import com.elrelix.models.Broadcast
import java.net.URISyntaxException
import org.json.JSONObject

class BroadcastSocketMapper(val streamKey: String, private val broadcast: Broadcast) :
    Function<JSONObject, Broadcast> {
    /**
     * Connects a socket to the media server endpoint as a side effect; the input JSON is ignored
     * and the given broadcast is returned unchanged.
     */
    override fun apply(t: JSONObject): Broadcast {

        /** apply broadcast socket **/
        try {
            val media_server_endpoint = RestAPIFactory.getApiEnvironment().mediaServerEndpoint

            val socket = IO.socket(media_server_endpoint)
            socket.b("connect", FileRemovalCallback(this, socket))
            socket.d()

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }


        return broadcast
    }
}
