/*
 * Callbacks a contacts screen implements to show its list, loading state, errors and contact
 * count.
 */
package unnamed

interface ContactsView3 {
    fun showContactsList()
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun showContactsError()
    fun addByPhoneNumberClicked()
    fun setContactsCount(int: Int)
}
