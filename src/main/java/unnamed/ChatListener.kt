/*
 * Declares callbacks for cancel, refresh, readiness, errors and results keyed by request id.
 */
package unnamed

interface ChatListener {
    fun onCancel()
    fun onRefresh()
    fun onResult(requestId: String, result: String)
    fun onReady()
    fun onError(message: String)
}
