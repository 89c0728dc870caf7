package unnamed

/**
 * What the edit-profile screen offers its presenter (ProfileInfoPresenter and its consumers).
 */
interface ChatScreen {
    fun showToast(text: String, length: Int)
    fun showToast(resId: Int, length: Int)
    fun hideProgress()
    fun finishEditing()
    fun closeScreen()
}
