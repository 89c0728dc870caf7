package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Presenter for a group's member list; each open* action reads cached conversation details first
 * and only fetches from the repository when the cache has nothing for that member.
 */
class GroupMembersPresenter(
    private val view: ConversationView,
    private val groupMembersRepository: MemberRepository,
    private val contactsRepository: ContactRepository
) : GroupMembersContract {

    /**
     * Holds every subscription started here so stop() can end them all at once.
     */
    private val compositeDisposable = bXb()
    override fun loadMembers(conversationId: String) {
        view.showLoading()
        // The subscription is added to the composite so it ends with stop(); results and errors
        // come back through consumers that hold this presenter.
        compositeDisposable.b(
            groupMembersRepository.getMembers(conversationId)
                .a(
                    MemberListConsumer(this),
                    GroupMembersErrorHandler(this)
                )
        )
    }

    override fun openContactInfo(groupMember: ChatUser) {
        view.showLoading()

        // objectId is converted with toInt(), so a non-numeric or out-of-range id throws here
        // before any lookup happens.
        val conversationDetails = contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        // Cache hit: the view is updated synchronously and loading is hidden here, since no
        // request is made.
        if (conversationDetails != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.showTitle(conversationDetails.id)
            view.hideLoading()
        } else {
            // Cache miss: loading stays visible until UserProfileConsumer or ProfileErrorConsumer
            // handles the result.
            compositeDisposable.b(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .b(_Zb.b())
                    .a(_Wb.a())
                    .a(
                        UserProfileConsumer(this),
                        ProfileErrorConsumer(this)
                    )
            )
        }
    }

    override fun openMemberProfile(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        // Same cache-then-fetch flow as openContactInfo, but the cached id goes to showMessage
        // instead.
        if (conversationDetails != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.showMessage(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.b(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .b(_Zb.b())
                    .a(_Wb.a())
                    .a(
                        UserProfileConsumer2(this),
                        ProfileLoadErrorHandler3(this)
                    )
            )
        }
    }

    override fun openUserProfile(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        // Same cache-then-fetch flow; the cached id goes to showSubtitle.
        if (conversationDetails != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.showSubtitle(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.b(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .b(_Zb.b())
                    .a(_Wb.a())
                    .a(
                        UserProfileLoader(this),
                        UserProfileErrorHandler(this)
                    )
            )
        }
    }

    override fun openConversation(groupMember: ChatUser) {
        view.showLoading()
        val conversationDetails =
            contactsRepository.getCachedConversationDetails(groupMember.objectId.toInt())
        // Same cache-then-fetch flow; the cached id goes to showWarning.
        if (conversationDetails != null) {
            Logger.debug("TAG", "Go to users conversation from cache")
            view.showWarning(conversationDetails.id)
            view.hideLoading()
        } else {
            compositeDisposable.b(
                contactsRepository.fetchConversationDetails(groupMember.objectId.toInt())
                    .b(_Zb.b())
                    .a(_Wb.a())
                        .a(
                            OpenConversationConsumer(this),
                            ConversationLoadErrorHandler3(this)
                        )
            )
        }
    }

    /**
     * Ends all pending subscriptions, so callbacks for requests still in flight are not delivered
     * after this.
     */
    override fun stop() {
        compositeDisposable.a()
    }

    override fun removeMember(groupMember: ChatUser, conversationId: String) {
        view.showLoading()
        // The stored member is looked up by the user's objectId within this conversation; its own
        // id, not the user's, is what the remove call sends.
        val member = ChatRealmRepository.getMember(groupMember.objectId, conversationId)

        if (member != null) {
            compositeDisposable.b(
                ServiceFactory.getApiService()
                    .removeMember(conversationId, member.id)
                    .b(_Zb.b())
                    .a(_Wb.a())
                    .a(
                        RemoveMemberConsumer(this, member, conversationId),
                        GroupMemberRemoveErrorListener(this)
                    )
            )
        } else {
            // No stored member means no request is sent and the error is shown right away.
            Logger.error("TAG", "Error removing from group can't found member with id")
            view.showError("Failed to remove group member")
        }
    }
}
