package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the invite screen (InviteNetworkFragment): connects to a user by phone number and
 * opens a chat with a user. Results go back to the view through ContactActionListener2.
 */
class CompletionOwner(val view: ContactActionListener2) {

    private val disposables = CompositeDisposable()
    private val contactsRepository: ContactsRepository = ContactRepository()

    /**
     * Looks the number up: a connection shows the "already connected" dialog, another user gets a
     * contact request ("request sent" dialog), no user the "not found" dialog. The callback ends
     * the caller's progress first.
     */
    fun connectByPhoneNumber(phoneNo: String, callback: () -> Unit) {
        val number = phoneNo.trim().replace("+", "").replace(" ", "").replace("-", "")

        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(UserLookupMapper(number))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onLookup(response, phoneNo, callback) }, SyncErrorConsumer(this, callback)))
    }

    private fun onLookup(response: Response<SearchResults>, phoneNo: String, callback: () -> Unit) {
        val users = response.body()?.usersResult
        if (response.isSuccessful && !users.isNullOrEmpty()) {
            val contact = PhoneContact2.createFromContact(users[0])
            if (contact.isConnection()) {
                callback()
                view.showContact(contact)
            } else {
                sendContactRequest(contact, callback)
            }
        } else if (response.isSuccessful || response.code() == 404) {
            callback()
            view.openChat(phoneNo)
        } else {
            callback()
            view.showError("Something went wrong please try again!")
        }
    }

    private fun sendContactRequest(contact: PhoneContact2, callback: () -> Unit) {
        val params = RequestParams().apply {
            ticket = null
            idUserContactRequest = 0
            idUserSender = contact.userId
            typeOfAction = 1
            accept = true
            solAnl = ""
            solGeo = ""
        }
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(SessionFetcher(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback()
                    view.hideContact(contact)
                }, SyncErrorConsumer(this, callback)))
    }

    /**
     * Opens the chat with the user: the stored conversation when there is one, else the one the
     * server returns (then stored).
     */
    fun startConversation(userId: Int) {
        val cached = contactsRepository.getCachedConversationDetails(userId)
        if (cached != null) {
            view.removeItem(cached.id)
            return
        }
        disposables.add(contactsRepository.fetchConversationDetails(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val details = response.body()?.conversationDetails
                    if (response.isSuccessful && details != null) {
                        contactsRepository.saveConversationDetails(details)
                        view.removeItem(details.id)
                    } else {
                        view.showError("Failed to open chat window. Please try again")
                    }
                }, SyncErrorConsumer(this) {}))
    }
}
