/*
 * View callback for showing a message and for showing or hiding progress.
 */
package unnamed

interface ProgressCallback {
    fun showMessage(message: String)
    fun hideProgress()
    fun showProgress()
}
