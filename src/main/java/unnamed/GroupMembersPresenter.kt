/*
 * Drives a group members screen. Each action first shows loading on the view, then answers from
 * cached data or subscribes to a repository or API stream whose success and error consumers
 * receive this presenter. Every subscription goes into one CompositeDisposable, which stop()
 * clears. The four open* methods share one path: look up cached conversation details by the
 * member's objectId, or otherwise fetch them on the io scheduler and observe them on the main
 * thread. They differ only in which view method shows a cached id and which consumers handle a
 * fetched result.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GroupMembersPresenter(
    val view: GroupMembersView,
    private val groupMembersRepository: MemberRepository,
    val contactsRepository: ContactRepository
) : GroupMembersContract {

    /**
     * Holds every subscription this presenter starts. clear() disposes them and leaves the
     * container usable for later calls.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Hiding the loading indicator is left to MemberListConsumer or GroupMembersErrorHandler. No
     * schedulers are set here, so the stream runs on whatever threads getMembers chooses.
     */
    override fun loadMembers(conversationId: String) {
        view.showLoading()
        compositeDisposable.add(
            groupMembersRepository.getMembers(conversationId)
                .subscribe(
                    MemberListConsumer(this),
                    GroupMembersErrorHandler(this)
                )
        )
    }

    override fun openContactInfo(groupMember: ChatUser) {
        view.showLoading()

        // The member's objectId, converted with toInt(), is the key for both the cache lookup and
        // the fetch.
        val conversationDetails = contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        // A cache hit ends synchronously: the view gets the details id and loading is hidden here,
        // so no request is made.
        if (conversationDetails != null) {
            Logger2.debug("TAG", "Go to user profile from cache")
            view.showTitle(conversationDetails.id)
            view.hideLoading()
        } else {
            // On a miss, the fetch runs on the io scheduler and results return on the main thread,
            // where UserProfileConsumer or UserProfileErrorHandler act on them.
            compositeDisposable.add(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UserProfileConsumer(this),
                        UserProfileErrorHandler(this)
                    )
            )
        }
    }

    /**
     * Follows the same cache-then-fetch path as openContactInfo. A hit goes to showMessage
     * instead, and a fetched result goes to UserProfileConsumer2.
     */
    override fun openMemberProfile(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        if (conversationDetails != null) {
            Logger2.debug("TAG", "Go to user profile from cache")
            view.showMessage(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.add(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UserProfileConsumer2(this),
                        UserProfileErrorHandler(this)
                    )
            )
        }
    }

    /**
     * Follows the same path again. A hit goes to showSubtitle, and a fetched result goes to
     * UserProfileLoader.
     */
    override fun openUserProfile(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        if (conversationDetails != null) {
            Logger2.debug("TAG", "Go to user profile from cache")
            view.showSubtitle(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.add(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        UserProfileLoader(this),
                        UserProfileErrorHandler(this)
                    )
            )
        }
    }

    /**
     * Follows the same path, but both consumers differ. A hit goes to showWarning, a fetch goes to
     * OpenConversationConsumer, and errors go to ConversationLoadErrorHandler3.
     */
    override fun openConversation(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        if (conversationDetails != null) {
            Logger2.debug("TAG", "Go to users conversation from cache")
            view.showWarning(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.add(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            OpenConversationConsumer(this),
                            ConversationLoadErrorHandler3(this)
                        )
            )
        }
    }

    /**
     * Disposes pending subscriptions so their consumers no longer run. Later calls can still add
     * new ones.
     */
    override fun stop() {
        compositeDisposable.clear()
    }

    override fun removeMember(groupMember: ChatUser, conversationId: String) {
        view.showLoading()
        // The member record is looked up locally by objectId and conversation. The API removal
        // then takes the record's own id, not the objectId.
        val member = ChatRealmRepository.getMember(groupMember.objectId, conversationId)

        if (member != null) {
            // RemoveMemberConsumer receives the member record and conversation id as well as the
            // presenter.
            compositeDisposable.add(
                ServiceFactory.getApiService()
                    .removeMember(conversationId, member.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        RemoveMemberConsumer(this, member, conversationId),
                        GroupMemberRemoveErrorListener(this)
                    )
            )
        } else {
            // With no local record, no request is sent and the view shows a failure message.
            Logger2.error("TAG", "Error removing from group can't found member with id")
            view.showError("Failed to remove group member")
        }
    }
}
