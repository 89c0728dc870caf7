/*
 * Contract a view implements to show loading, errors and a profile result.
 */
package unnamed

interface ConversationView2 {
    fun showLoading()
    fun hideLoading()
    fun showItems(result: ProfileResponse.ProfileResult)
    fun showError(message: String)
}
