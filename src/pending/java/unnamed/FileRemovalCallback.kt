package unnamed

import org.json.JSONException
import org.json.JSONObject

class FileRemovalCallback(private val fileName: BroadcastSocketMapper,
                           private val socket: SocketClient) : Emitter.EmitterListener {
    /**
     * Asks the server to remove the stream's files, then disconnects.
     */
    override fun call(vararg args: Any?) {
        val obj = JSONObject()
        try {
            obj.put("file", fileName.streamKey)
            socket.emit("removeFilesFromServer", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Runs even when building the JSON fails, so the socket always closes.
        socket.disconnect()
    }
}
