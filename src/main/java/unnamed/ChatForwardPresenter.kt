/*
 * Turns contacts, conversations and search results into SelectedUser lists and forwards messages,
 * attachments or text to the users and groups chosen from them. Targets with a local conversation
 * get a forwarded copy at once. Other targets first go through a token-backed remote lookup on the
 * io scheduler, and the consumer, running on the main thread, continues the forward.
 * forwardMessageTo builds every outgoing copy and posts it on the default EventBus. The presenter
 * also updates a conversation's members from the difference between two member lists and runs a
 * local-then-remote user search.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.RealmList
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.UUID

class ChatForwardPresenter(val view: CallView) {
    /**
     * Holds the lookup subscriptions started by forwardToUsers and forwardToGroups.
     */
    private val disposables = CompositeDisposable()

    /**
     * Duplicates are judged by SelectedUser's equals and hashCode; mutableSetOf keeps insertion
     * order, so the first occurrence of each user stays in its original position.
     */
    fun distinctUsers(queriedUsers: List<SelectedUser>): kotlin.collections.ArrayList<SelectedUser> {
        val distinctList = mutableSetOf<SelectedUser>()
        val cleanedList = ArrayList<SelectedUser>()
        distinctList.addAll(queriedUsers)
        cleanedList.addAll(distinctList)
        return cleanedList
    }

    fun fromConversations(list: List<SearchResult>): List<SelectedUser> {
        val newList = ArrayList<SelectedUser>()
        for (sr in list) {
            val user = SelectedUser()
            // A positive userId marks a one-to-one result and anything else a group, e.g. userId
            // 12 gives a contact with fullName "firstName lastName", and userId 0 gives a group
            // named by sr.name.
            if (sr.userId > 0) {
                user.userId = sr.userId
                user.profilePicture = sr.profilePicture
                user.connectionStatus = if (sr.isConnection) ConnectionState.CONNECTED.value() else ConnectionState.CONNECT.value()
                user.fullName = "${sr.firstName} ${sr.lastName}"
                user.groupId = sr.id
                user.isGroup = false
            } else {
                user.groupId = sr.id
                user.profilePicture = sr.picture
                user.fullName = sr.name
                user.isGroup = true
            }
            newList.add(user)
        }
        return newList
    }

    fun fromContacts(contactModels: List<ContactModel>): ArrayList<SelectedUser> {
        val newList = ArrayList<SelectedUser>()
        for (cm in contactModels) {
            val user = SelectedUser()
            user.userId = cm.userId
            user.profilePicture = cm.profilePicture
            user.isGroup = false
            user.fullName = cm.fullName
            newList.add(user)
        }
        return newList
    }

    /**
     * The kept users are then sorted with SelectedUserComparator.
     */
    fun filterUsers(list: List<SelectedUser>): ArrayList<SelectedUser> {
        val outList = ArrayList<SelectedUser>()
        // Status 4 is the value convertConversations gives one-to-one conversations. During a call
        // or when muted, groups and status-4 users are kept; the muted test's double negation
        // reduces to isGroup or status 4. Otherwise only non-group status-4 users are kept, e.g.
        // [group G, user A(4), user B(1)] gives [G, A] or just [A].
        if (view.isCallActive()) {
            for (user in list) {
                if (user.connectionStatus == 4 || user.isGroup()) {
                    outList.add(user)
                }
            }
        } else if (view.isMuted()) {
            for (user in list) {
                if (!(!user.isGroup() && user.connectionStatus != 4)) {
                    outList.add(user)
                }
            }
        } else {
            for (user in list) {
                if (!user.isGroup() && user.connectionStatus == 4) {
                    outList.add(user)
                }
            }
        }
        if (outList.size > 1) {
            outList.sortWith(SelectedUserComparator())
        }
        return outList
    }

    /**
     * A single group starts a call on its groupId and a single contact opens its conversation;
     * zero or several targets go to shareToSelected.
     */
    fun forwardToSelected(selectedUsers: ArrayList<SelectedUser>) {
        if (selectedUsers.size == 1) {
            val selectedUser = selectedUsers.get(0)
            if (selectedUser.isGroup()) {
                view.startCall(selectedUser.groupId)
            } else {
                openConversationWithContact(selectedUser.userId)
            }
        } else {
            shareToSelected(selectedUsers)
        }
    }

    fun forwardMessageById(selectedUsers: ArrayList<SelectedUser>, messageId: String) {
        val messageObject = ChatRealmRepository.getMessageById(messageId)

        if (messageObject != null && messageObject.isValid()) {
            // copyFromRealm gives an unmanaged copy, so later steps read the message without
            // depending on the Realm instance.
            val message = ChatRealmRepository.getRealm()
                    .copyFromRealm(messageObject)

            // Contacts and groups are forwarded separately because contacts resolve their
            // conversation by user id and groups by groupId.
            val contacts = ArrayList<SelectedUser>()
            for (su in selectedUsers) {
                if (!su.isGroup()) {
                    contacts.add(su)
                }
            }
            forwardToUsers(contacts, message)

            val groups = ArrayList<SelectedUser>()
            for (su in selectedUsers) {
                if (su.isGroup()) {
                    groups.add(su)
                }
            }

            forwardToGroups(groups, message)
        } else {
            ToastUtils.show("Can't forward this message", 0)
        }
        // Runs on both branches, after a failed lookup too.
        view.showLoading()
    }

    fun shareToSelected(selectedUsers: ArrayList<SelectedUser>) {
        view.endCall()
        // Each target becomes a ChatUser with objectTypeId 0 carrying its userId, and all of them
        // go into one request.
        val createRequest = SupportConversation()
        for (selectedUser in selectedUsers) {
            val objects = createRequest.objects
            val chatUser = ChatUser()
            chatUser.objectId = selectedUser.userId.toString()
            chatUser.objectTypeId = 0
            objects.add(chatUser)
        }
        TokenManager.getToken().toObservable().subscribeOn(Schedulers.io()).flatMap(FetchByIdMapper2(createRequest)).observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationDetailsSubscriber(this), ErrorHandler(this))
    }

    fun forwardToUsers(list: List<SelectedUser>, message: Message) {
        for (item in list) {
            // An existing local conversation is forwarded to immediately; otherwise
            // ConversationCreatedConsumer gets the message and continues once the remote lookup
            // for this contact returns.
            val contact: ConversationDetails? = ChatRealmRepository.getConversationDetailsByContactId(item.userId)
            if (contact != null) {
                forwardMessageTo(message, contact.id)
            } else {
                // No local conversation with this contact yet: create it first, then forward
                val apiObservable = TokenManager
                        .getToken()
                        .subscribeOn(Schedulers.io()).flatMap(ContactLookupMapper(item))
                        .observeOn(AndroidSchedulers.mainThread())
                disposables.add(apiObservable.subscribe(ConversationCreatedConsumer<Any>(this, message), InvokeConsumer(PrintStackTraceFunction)))
            }
        }
    }

    fun openConversationWithContact(i: Int) {
        val query = ChatRealmRepository.getRealm().where(ConversationDetails::class.java)
        // Only a non-secret conversation with this contact id counts; if none is valid, the
        // contact is looked up remotely and ConversationResultConsumer handles the result.
        query.equalTo("contact.objectId", i)
        query.and()
        query.equalTo("isSecret", false)
        val findFirst: ConversationDetails? = query.findFirst()
        if (findFirst != null && findFirst.isValid()) {
            view.startCall(findFirst.id)
        } else {
            TokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(ContactLookupMapper(i)).observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationResultConsumer(this), GenericErrorConsumer.instance)
        }
    }

    fun sendTextTo(user: SelectedUser, message: String, forwardCount: Int) {
        val application: ChatApplication = ChatApplication.getInstance()
        // Groups are addressed by the whole SelectedUser, contacts only by their userId.
        if (user.isGroup()) {
            MessageSender.sendTextTo(application, user, message, forwardCount)
        } else {
            MessageSender.sendTextTo(application, user.userId, message, forwardCount)
        }
        view.showLoading()
    }

    fun convertConversations(conversations: List<Conversation>): ArrayList<SelectedUser> {
        val users = ArrayList<SelectedUser>()
        for (c in conversations) {
            val user = SelectedUser()
            user.profilePicture = c.picture
            // typeId 0 is a one-to-one conversation; every other type is treated as a group.
            user.isGroup = c.typeId != 0
            user.fullName = c.name
            user.groupId = c.id
            user.isActive = c.isActive
            // The null check on contact is what makes the !! on the next line hold.
            if (c.typeId == 0 && c.contact != null) {
                user.userId = c.contact?.objectId!!
                user.connectionStatus = 4
            }
            users.add(user)
        }
        Logger2.log("Logger", "GG")
        return users
    }

    fun forwardAttachmentById(selectedUsers: ArrayList<SelectedUser>, attachmentId: String) {
        val query = ChatRealmRepository.getRealm().where(Attachment::class.java)
        query.equalTo("id", attachmentId)
        val attachmentObject: Attachment? = query.findFirst()

        if (attachmentObject != null) {
            val attachment = ChatRealmRepository.getRealm()
                    .copyFromRealm(attachmentObject)
            // The attachment is wrapped in an otherwise empty Message so it can take the same
            // contact and group paths as a forwarded message.
            val message = Message()
            message.attachments.add(attachment)

            val contacts = ArrayList<SelectedUser>()
            for (su in selectedUsers) {
                if (!su.isGroup()) {
                    contacts.add(su)
                }
            }
            forwardToUsers(contacts, message)

            val groups = ArrayList<SelectedUser>()
            for (su in selectedUsers) {
                if (su.isGroup()) {
                    groups.add(su)
                }
            }

            forwardToGroups(groups, message)
        } else {
            ToastUtils.show("Can't forward this media", 0)
        }
        view.showLoading()
    }

    fun forwardToGroups(list: List<SelectedUser>, message: Message) {
        for (selectedUser in list) {
            // Entries without a groupId are skipped entirely.
            if (selectedUser.groupId != null) {
                if (ChatRealmRepository.getConversationById(selectedUser.groupId) != null) {
                    // A locally stored group is forwarded to now; otherwise GroupUsersRequester
                    // loads it and ConversationSuccessConsumer forwards after it arrives.
                    forwardMessageTo(message, selectedUser.groupId)
                } else {
                    // Group is not stored locally: load it first, then forward
                    val apiObservable = TokenManager.getToken().toObservable().subscribeOn(Schedulers.io()).flatMap(GroupUsersRequester(selectedUser)).observeOn(AndroidSchedulers.mainThread())
                    disposables.add(apiObservable.subscribe(ConversationSuccessConsumer(this, message, selectedUser), InvokeConsumer(PrintStackTraceFunction)))
                }
            }
        }
    }

    fun forwardMessageTo(message: Message, s: String) {
        // The copy gets fresh id and clientMessageId values, sentStatus 1, the current time and
        // the local sender, so only links, content and the first attachment carry over from the
        // source.
        val newMessage = Message()
        newMessage.conversationId = s
        newMessage.id = UUID.randomUUID().toString()
        newMessage.clientMessageId = UUID.randomUUID().toString()
        newMessage.sentStatus = 1
        newMessage.dateCreated = DateUtils.now()
        newMessage.chatUser = ChatUser.getMySender()
        newMessage.links = message.links
        // Mentions are written back into the text as "@name" before sending; with none, the
        // content is copied as is.
        if (!message.mentions.isEmpty()) {
            newMessage.content = replaceMentions(message.content, message.mentions)
        } else {
            newMessage.content = message.content
        }
        if (!message.attachments.isEmpty()) {
            val attachments = RealmList<Attachment>()
            // Only the first attachment is copied, with a new id and linked to the new message and
            // conversation.
            val original = message.attachments.first()!!
            val attachment = Attachment()
            attachment.id = UUID.randomUUID().toString()
            attachment.name = original.name
            attachment.dateCreated = DateUtils.now()
            attachment.conversationId = s
            attachment.extension = original.extension
            attachment.originalName = original.originalName
            attachment.messageId = newMessage.id
            attachment.url = original.url
            attachment.typeId = original.typeId
            // GIF and document attachments lose their thumbnail URL; other types keep the original
            // one.
            if (original.isGif() || original.isDocument()) {
                attachment.thumbnailUrl = null
            } else {
                attachment.thumbnailUrl = original.thumbnailUrl
            }
            attachments.add(attachment)
            newMessage.attachments = attachments
        }
        // Delivery is left to whichever subscriber handles ForwardedMessageEvent.
        EventBus.getDefault().post(ForwardedMessageEvent(newMessage))
        ToastUtils.show("Message forwarded!", 0)
    }

    private fun replaceMentions(input: String?, mentions: RealmList<Mention>): String {
        val sb: StringBuilder? = if (input != null) StringBuilder(input) else null
        // Insert from the last mention backwards so earlier positions stay valid
        var i: Int = mentions.size
        while (true) {
            i--
            if (i < 0) {
                return sb.toString()
            }
            // Example: input "Hi !" with a mention named Ann at positionIndex 3 gives "Hi @Ann!".
            val spannableContent = "@" + mentions.get(i)!!.name + ""
            if (sb != null) {
                sb.insert(mentions.get(i)!!.positionIndex, spannableContent)
            }
        }
    }

    fun updateConversationMembers(selectedMembers: ArrayList<SelectedUser>, currentMembers: ArrayList<SelectedUser>, conversationId: String) {

        val removedIds: ArrayList<Int> = ArrayList<Int>()

        val addedIds: ArrayList<Int> = ArrayList<Int>()

        val removedMembers: ArrayList<SelectedUser> = ArrayList<SelectedUser>()

        // Membership is compared with contains, so it relies on SelectedUser equality. Example:
        // current [A, B] and selected [B, C] give removed [A] and added [C].
        for (participant in currentMembers) {

            if (!selectedMembers.contains(participant))
                removedMembers.add(participant)
        }

        for (user in removedMembers) {
            removedIds.add(user.userId)
        }

        val addedMembers: ArrayList<SelectedUser> = ArrayList<SelectedUser>()

        for (participant in selectedMembers) {

            if (!currentMembers.contains(participant)) {
                addedMembers.add(participant)
            }
        }

        for (user in addedMembers) {
            addedIds.add(user.userId)
        }
        if (removedIds.size > 0) {
            view.endCall()
            for (id in removedIds) {
                // Each removed user needs a separate request, using the member id stored for that
                // user in this conversation.
                val memberId = ChatRealmRepository.getMember(id.toString(), conversationId).id
                TokenManager.getToken().toObservable().subscribeOn(Schedulers.io()).flatMap(ConversationMembersMapper(conversationId, memberId)).observeOn(AndroidSchedulers.mainThread()).subscribe(MemberAddedConsumer(this, memberId, conversationId), ErrorHandler2<Any>(this))
            }
        }

        // All added users go out together in one AddMembersRequest, each as an object with type 0.
        if (addedIds.size > 0) {
            view.endCall()
            val participants = ArrayList<SimpleObject>()
            for (addedMember in addedIds) {
                val simpleObject = SimpleObject()
                simpleObject.objectId = Integer.toString(addedMember)
                simpleObject.objectTypeId = 0
                participants.add(simpleObject)
            }
            val addMembersRequest = AddMembersRequest(participants)
            TokenManager.getToken().toObservable().subscribeOn(Schedulers.io()).flatMap(AddMembersMapper(conversationId, addMembersRequest)).observeOn(AndroidSchedulers.mainThread()).subscribe(AddMembersConsumer(this, conversationId), ErrorHandler(this))
        }
    }

    fun searchUsers(key: String?, cachedChatUsers: List<SelectedUser>) {
        val cachedResults = ArrayList<SelectedUser>()
        for (user in cachedChatUsers) {
            var matches = true
            // An empty key matches everyone; otherwise the match is a case-insensitive substring
            // test on fullName, or on firstName when fullName is null. key must not be null,
            // because of the !!.
            if (key!!.length > 0) {
                matches = if (user.fullName != null) {
                    user.fullName.toLowerCase().contains(key.toLowerCase())
                } else {
                    user.firstName.toLowerCase().contains(key.toLowerCase())
                }
            }
            if (matches) {
                cachedResults.add(user)
            }
        }

        // Cached matches are shown at once, before the remote search returns.
        view.showParticipants(filterUsers(cachedResults))
        view.endCall()
        // Remote search combines the results of two lookups into one source
        val searchObservable = Flowable.zip(
                TokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(IdFetchMapper(key)).map(UsersMapper).map(ConnectionFilter).doOnError(SearchErrorLogger),
                TokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(UserLookupMapper(key!!)).map(UserNameMapper).map(UserNameErrorMapper).doOnError(GroupSearchErrorLogger),
                ListMerger)
        // zip emits only once both lookups have emitted, and an error in either fails the whole
        // search. ListAppendConsumer receives the cached matches along with the remote results.
        TokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(ContactsSourceMapper(searchObservable)).map(ConversationItemsMapper(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(ListAppendConsumer(this, cachedResults), SearchErrorConsumer4(this))
    }
}
