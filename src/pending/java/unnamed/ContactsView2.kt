package unnamed

import com.elrelix.chat_implementation.models.ContactModel

interface ContactsView{
    fun showCount(count: Int)
    fun showContactList(result: List<ContactModel>)

    /**
     * The two helloReg flags set visibility and enabled state independently.
     */
    fun showStatus(status: String, helloRegVisible:Boolean, helloRegEnabled:Boolean)

    fun showContacts(arrayList: ArrayList<ContactModel>)

    fun showMessage(msg:String)

}
