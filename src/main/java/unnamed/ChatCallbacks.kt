/*
 * Callbacks a chat screen implements to show notices, errors, messages, warnings, info and
 * progress.
 */
package unnamed

interface ChatCallbacks {
    fun showNotice(msg: String)
    fun showError(msg: String)
    fun showProgress()
    fun showMessage(msg: String)
    fun showWarning(msg: String)
    fun showInfo(msg: String)
    fun hideProgress()
}
