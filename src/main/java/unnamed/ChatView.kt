package unnamed

/**
 * Screen actions a presenter drives: loading state, profile results, errors, toasts, input
 * clearing and a permission prompt.
 */
interface ChatView {
    fun showLoading();
    fun showItems(items: ProfileResponse.ProfileResult?);
    fun hideLoading();
    fun showError(message: String?);
    fun scrollToTop();
    fun clearInput();
    fun showToast(message: String?)
    fun showPermissionPrompt()
}
