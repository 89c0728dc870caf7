/*
 * Callbacks for contact actions, keyed by a PhoneContact2 or a user id, plus error reporting.
 */
package unnamed

interface ContactActionListener2{

    fun showContact(number: PhoneContact2)

    fun hideContact(number: PhoneContact2)

    fun openChat(userId: String)

    fun showError(msg: String)

    fun removeItem(userId: String)

}
