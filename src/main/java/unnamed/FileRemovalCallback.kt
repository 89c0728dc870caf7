/*
 * When fired, asks the server over the socket to remove files, sending the mapper's streamKey
 * under "file", and then disconnects the socket.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject
import io.socket.client.Socket
import io.socket.emitter.Emitter

class FileRemovalCallback(private val fileName: BroadcastSocketMapper,
                           private val socket: Socket) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val obj = JSONObject()
        try {
            obj.put("file", fileName.streamKey)
            socket.emit("removeFilesFromServer", obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs after the try block, so the socket is closed even when building the JSON
        // object fails.
        socket.disconnect()
    }
}
