/*
 * Callback that receives each RemoteKey update through onUpdate.
 */
package unnamed

interface UpdateListener {
    fun onUpdate(data: RemoteKey)
}
