package unnamed

import com.elrelix.chat_implementation.models.ContactModel

interface ContactsView2{
    fun showEncryptionNotEnabledDialog(position: Int)
    fun showContacts(contacts: MutableList<ContactModel>)

    /**
     * The two flags reach the chat window as its isSecret and creatingSecretConversation extras.
     */
    fun openChat(conversationId: String, isAdmin:Boolean, disableEditingBottomSheet:Boolean)

    fun showUnencryptedContactsDialog(userIds: ArrayList<ContactModel>)

    fun showError(errorMessage:String)

}
