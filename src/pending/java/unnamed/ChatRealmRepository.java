package unnamed;

import android.widget.Toast;

import com.elrelix.chat_implementation.models.ContactModel;
import com.elrelix.chat_implementation.models.PhoneContact;
import com.elrelix.chat_implementation.models.RequestContact;
import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount;
import com.elrelix.chat_implementation.models.conversation.Conversation;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;
import com.elrelix.chat_implementation.models.conversation.Member;
import com.elrelix.chat_implementation.models.e2ee.ChainKey;
import com.elrelix.chat_implementation.models.e2ee.GroupSession;
import com.elrelix.chat_implementation.models.e2ee.SenderKey;
import com.elrelix.chat_implementation.models.messages.Attachment;
import com.elrelix.chat_implementation.models.messages.ChatUser;
import com.elrelix.chat_implementation.models.messages.Message;
import com.elrelix.models.Broadcast;
import com.elrelix.models.ConversationUrlRealmModel;
import com.elrelix.models.RecentSearchModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Static data-access layer over the chat Realm; every read goes through getRealm() and every write
 * runs inside a transaction block on it.
 */
public class ChatRealmRepository {

    public static String logTag = "ExampleChat RM";

    /**
     * Bulk insert through b() rather than a(); a duplicate key or bad argument is printed and
     * swallowed, so the whole batch is simply not stored.
     */
    public static void saveBroadcasts(ArrayList<Broadcast> broadcasts) {
        getRealm().b(realm -> {
            try {
                realm.a(broadcasts);
            } catch (RealmPrimaryKeyConstraintException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        });
    }

    /**
     * The configuration must be read before closing, because the realm instance is unusable after
     * closeRealm(); the same configuration is then handed back to ChatRealm.a().
     */
    public static void resetRealm() {
        try {
            RealmConfig realmConfig = getRealm().v();
            ChatApplication.closeRealm();
            ChatRealm.a(realmConfig);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id match ignores case, so ids differing only in case resolve to the same message;
     * returns null when nothing matches.
     */
    public static Message getMessageById(String messageId) {

        RealmQuery query = getRealm().d(Message.class);
        query.c("id", messageId, CaseSensitivity.INSENSITIVE);
        return (Message) query.d();
    }

    /**
     * Never returns null: a null or empty contact list gives an empty result.
     */
    public static ArrayList<SearchItem> getContactSearchModels() {
        ArrayList<SearchItem> searchModels = new ArrayList<>();
        RealmList<ContactModel> contacts = ChatRealmRepository.getContacts();
        if (contacts != null && !contacts.isEmpty()) {
            for (ContactModel c : contacts) {
                searchModels.add(SearchItem.mapToSearchModel(c));
            }
        }
        return searchModels;
    }

    /**
     * Contact-phone data lives in a separate realm from the chat data, so phone-contact queries
     * must use this accessor, not getRealm().
     */
    public synchronized static ChatRealm getSharedRealm() {
        return ChatApplication.getContactsRealm();
    }

    public synchronized static ChatRealm getRealm() {
        return ChatApplication.getRealm();
    }


    /**
     * Newest conversations first, ordered by the nested lastActivity.time field.
     */
    public static List<Conversation> getConversations() {
        RealmQuery query = getRealm().d(Conversation.class);
        query.a("lastActivity.time", SortOrder.DESCENDING);
        return query.b();
    }

    /**
     * Returns null instead of throwing when the query fails, so callers must null-check.
     */
    public static RealmList<RecentSearchModel> getRecentSearches() {
        try {
            RealmQuery query = getRealm().d(RecentSearchModel.class);
            query.a("searchTimeStamp", SortOrder.DESCENDING);
            return query.b();
        } catch (RealmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorted by fullName; returns null on a RealmException.
     */
    public static RealmList<ContactModel> getContacts() {
        try {
            RealmQuery query = getRealm().d(ContactModel.class);
            query.a("fullName", SortOrder.ASCENDING);
            return query.b();
        } catch (RealmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ChatUser getChatUserById(String objectId) {

        RealmQuery query = getRealm().d(ChatUser.class);
        query.a("objectId", objectId);
        return (ChatUser) query.d();

    }

    public static RealmList<Message> getMessagesByConversation(String conversationId) {

        RealmQuery query = getRealm().d(Message.class);
        query.c("conversationId", conversationId, CaseSensitivity.INSENSITIVE);
        query.a("dateCreated", SortOrder.DESCENDING);

        return query.b();

    }

    public static ConversationDetails getConversationDetailsById(String conversationId) {
        RealmQuery query = getRealm().d(ConversationDetails.class);
        query.c("id", conversationId, CaseSensitivity.INSENSITIVE);

        return (ConversationDetails) query.d();
    }

    /**
     * Same filter as getAttachments, with typeId 0 excluded, plus newest-first ordering.
     */
    public static RealmList<Attachment> getSortedAttachments(String conversationId) {
        RealmQuery<Attachment> query = getRealm().d(Attachment.class);
        query.a("conversationId", conversationId);
        query.c("typeId", 0);

        query.a("dateCreated", SortOrder.DESCENDING);

        return query.b();
    }


    public static RealmList<Attachment> getAttachments(String conversationId) {

        RealmQuery<Attachment> query = getRealm().d(Attachment.class);
        query.a("conversationId", conversationId);
        query.c("typeId", 0);

        return query.b();

    }

    /**
     * Removes a conversation's URLs, attachments and messages but keeps the Conversation and its
     * details, only flagging them cleared with zero unread.
     */
    public static void clearConversation(String conversationId) {
        ChatRealmRepository.getRealm().a(realm -> {
            RealmQuery<ConversationUrlRealmModel> query = realm.d(ConversationUrlRealmModel.class);
            query.a("conversationId", conversationId);
            QueryResult<ConversationUrlRealmModel> queryResult = query.b();
            // e() is checked before b() so an empty result is left untouched.
            if (queryResult != null && queryResult.e()) {
                queryResult.b();
            }

            RealmQuery<Attachment> query2 = realm.d(Attachment.class);
            query2.a("conversationId", conversationId);
            QueryResult<Attachment> queryResult2 = query2.b();
            if (queryResult2 != null && queryResult2.e()) {
                queryResult2.b();
            }

            RealmQuery<Message> query3 = realm.d(Message.class);
            query3.a("conversationId", conversationId);
            QueryResult<Message> queryResult3 = query3.b();
            if (queryResult3 != null && queryResult3.e()) {
                queryResult3.b();
            }

            RealmQuery<Conversation> query4 = realm.d(Conversation.class);
            query4.a("id", conversationId);
            Conversation conversation = query4.d();
            if (conversation != null && conversation.isValid()) {
                conversation.setCleared(true);
                conversation.setUnreadMessagesCount(0);
                // Assumes lastActivity is non-null for any stored conversation; a missing one
                // throws inside the transaction.
                conversation.getLastActivity().setContent("");
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = realm.d(ConversationDetails.class);
            detailsRealmQuery.a("id", conversationId);
            ConversationDetails details = detailsRealmQuery.d();

            if (details != null && details.isValid()) {
                details.setUnreadMessagesCount(0);
                details.setCleared(true);
            }
        });
    }

    /**
     * Runs on the calling thread: the lookups are outside a transaction, and the two flag updates
     * are separate transactions, so one can land without the other.
     */
    public static void removeSelfFromGroup(String conversationId) {
        final ChatRealm realm = ChatRealmRepository.getRealm();
        RealmQuery<Conversation> query = realm.d(Conversation.class);
        query.a("id", conversationId);
        Conversation realmModel = query.d();
        if (realmModel != null && realmModel.isValid()) {
            realm.a(realmConversation -> realmModel.setActive(false));

            RealmQuery<ConversationDetails> conversationDetailsRealmQuery = realm.d(ConversationDetails.class);
            conversationDetailsRealmQuery.a("id", conversationId);

            ConversationDetails conversationDetails = conversationDetailsRealmQuery.d();
            if (conversationDetails != null) {
                realm.a(realmConversationDetails -> conversationDetails.setActive(false));
            }

            // The toast needs a looper thread, so this method is meant to be called from the main
            // thread.
            Toast.makeText(ChatApplication.getInstance().getApplicationContext(), "You are removed from " + realmModel.getName() + " group", Toast.LENGTH_LONG).show();
            // Dropping out of a group invalidates our sender keys for it, so the group session is
            // reset.
            resetGroupSessionInBackground(conversationId);
        }
    }

    /**
     * Wraps resetGroupSession in its own transaction, because resetGroupSession itself expects to
     * run inside one.
     */
    public static void resetGroupSessionInBackground(String conversationId) {
        ChatRealmRepository.getRealm().a(realm -> {
            ChatRealmRepository.resetGroupSession(conversationId, realm);
        });
    }

    public static Member getMember(String objectId, String conversationId) {

        RealmQuery<Member> memberRealmQuery = getRealm().d(Member.class);
        memberRealmQuery.a("objectId", objectId);
        memberRealmQuery.a("conversationId", conversationId);

        return memberRealmQuery.d();
    }

    /**
     * Emits the first matching details object; first() fails if the conversation has no details
     * row.
     */
    public static Single<ConversationDetails> observeConversationDetails(final String conversationId) {

        RealmQuery query = getRealm().d(ConversationDetails.class);
        query.c("id", conversationId, CaseSensitivity.INSENSITIVE);
        return query.b().f().d(t -> t.a().first());
    }


    /**
     * Content match ignores case; results are newest first.
     */
    public static RealmList<Message> searchMessages(String conversationId, String text) {

        RealmQuery<Message> query = getRealm().d(Message.class);
        query.c("conversationId", conversationId, CaseSensitivity.INSENSITIVE);
        query.b("content", text, CaseSensitivity.INSENSITIVE);
        query.a("dateCreated", SortOrder.DESCENDING);

        return query.b();
    }

    /**
     * Copies query results into a standalone list; returns null only on a RealmException, never
     * for an empty group.
     */
    public static AttachmentList<Member> getGroupMembers(String conversationId) {
        try {
            AttachmentList<Member> members = new AttachmentList<>();
            RealmQuery<Member> memberRealmQuery = getRealm().d(Member.class);
            memberRealmQuery.a("conversationId", conversationId);
            AbstractList<Member> results = memberRealmQuery.b();

            if (!results.isEmpty()) {
                members.addAll(results);
            }
            return members;
        } catch (RealmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Incoming server conversations would overwrite local-only state, so the draft and cleared
     * flag are carried over from the stored row before the upsert.
     */
    public static void updateConversations(List<Conversation> conversations) {
        getRealm().a(realm -> {

            for (Conversation conversation : conversations) {
                RealmQuery<Conversation> existingConversationDb = realm.d(Conversation.class);
                existingConversationDb.a("id", conversation.getId());
                Conversation existingConversation = existingConversationDb.d();

                if (existingConversation != null) {
                    conversation.setDraftMessage(existingConversation.getDraftMessage());
                    conversation.setCleared(existingConversation.isCleared());
                    // For secret conversations the server preview is not used; the locally known
                    // last activity is kept instead.
                    if(conversation.isSecret() && existingConversation.getLastActivity() != null) {
                        conversation.getLastActivity().setId(existingConversation.getLastActivity().getId());
                        conversation.getLastActivity().setContent(existingConversation.getLastActivity().getContent());
                        conversation.getLastActivity().setTime(existingConversation.getLastActivity().getTime());
                        conversation.getLastActivity().setTypeId(existingConversation.getLastActivity().getTypeId());
                    }

                }

                // Stamps the conversation id onto lastActivity so the nested object is linked to
                // its conversation; a null lastActivity throws here.
                conversation.getLastActivity().setConversationId(conversation.getId());

                realm.f(conversation);
            }

        });
    }


    public static GroupSession getGroupSessionByPrimaryKey(String primaryKey) {

        RealmQuery<GroupSession> query = getRealm().d(GroupSession.class);
        query.a("primaryKey", primaryKey);

        return query.d();
    }

    public static GroupSession getGroupSessionBySessionId(String senderSessionId) {
        RealmQuery<GroupSession> query = getRealm().d(GroupSession.class);
        query.a("sessionId", senderSessionId);

        return query.d();
    }

    public static void saveRecentSearch(RecentSearchModel recentSearchModel) {
        Logger2.log(logTag, "saving recentSearch model -> " + recentSearchModel.getConversationName());
        getRealm().a(realm -> {
            try {
                realm.f(recentSearchModel);
            } catch (RealmPrimaryKeyConstraintException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Bulk insert; a RealmException is printed and the batch is dropped.
     */
    public static void saveMessages(final List<? extends Message> messages) {
        getRealm().a(realm -> {
            try {
                realm.a(messages);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    public static Conversation getConversationById(String conversationId) {

        RealmQuery query = getRealm().d(Conversation.class);
        query.c("id", conversationId, CaseSensitivity.INSENSITIVE);

        return (Conversation) query.d();
    }


    /**
     * The member is removed by its row id, but the group session is reset for the conversation
     * passed separately, in a later transaction.
     */
    public static void removeMember(String memberId, String conversationId) {

        getRealm().a(realm -> {

            RealmQuery<Member> memberRealmQuery = realm.d(Member.class);
            memberRealmQuery.a("id", memberId);
            Member realmModel = memberRealmQuery.d();

            if (realmModel != null && realmModel.isValid()) {
                realmModel.deleteFromRealm();
            }
        });

        resetGroupSessionInBackground(conversationId);
    }

    /**
     * Draft text is kept on both the list row and the details row so either screen shows it.
     */
    public static void updateDraftMessage(String conversationId, String draftMessage) {
        getRealm().a(realm -> {
            // Queries through getRealm() inside the transaction, so this relies on getRealm()
            // returning the same instance that holds the transaction.
            RealmQuery<Conversation> conversationRealmQuery = ChatRealmRepository.getRealm().d(Conversation.class);
            conversationRealmQuery.a("id", conversationId);

            Conversation conversation = conversationRealmQuery.d();
            if (conversation != null) {
                conversation.setDraftMessage(draftMessage);
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = ChatRealmRepository.getRealm().d(ConversationDetails.class);
            detailsRealmQuery.a("id", conversationId);

            ConversationDetails details = detailsRealmQuery.d();

            if (details != null) {
                details.setDraftMessage(draftMessage);
            }

        });
    }


    public static void updateAttachmentUrl(String thumbnailPath, String id) {
        getRealm().a(realm -> {
            RealmQuery<Attachment> realmQuery = realm.d(Attachment.class);
            realmQuery.a("id", id);
            Attachment attachment = realmQuery.d();
            if (attachment != null) {
                attachment.setUrl(thumbnailPath);
            }
        });
    }

    /**
     * The status is mirrored onto the first attachment only; other attachments keep their old
     * status.
     */
    public static void updateMessageStatus(String messageId, int status) {

        getRealm().a(realm -> {
            RealmQuery<Message> realmQuery = realm.d(Message.class);
            realmQuery.a("id", messageId);
            Message message = realmQuery.d();

            if (message != null) {
                message.setSentStatus(status);
                if (message.getAttachments().size() != 0) {
                    message.getAttachments().first().setAttachmentStatus(status);
                }
            }
        });


    }

    public static void saveContact(ContactModel contactModel) {

        getRealm().a(realm -> {
            try {
                realm.f(contactModel);
            } catch (RealmException e) {
                e.printStackTrace();
            }

        });
    }

    public static void saveContacts(List<ContactModel> contactModels) {
        getRealm().a(realm -> realm.a(contactModels));
    }

    /**
     * Saving a conversation always clears its cleared flag, so new activity makes it visible
     * again.
     */
    public static void saveConversation(Conversation conversation) {

        getRealm().a(realm -> {
            try {
                conversation.getLastActivity().setConversationId(conversation.getId());
                conversation.setCleared(false);
                realm.f(conversation);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * After deleting, rebuilds the conversation preview from the newest remaining message, or
     * blanks it when none remain.
     */
    public static void deleteMessage(String messageId, String id) {
        getRealm().a(realm -> {

            RealmQuery<Message> messageRealmQuery = realm.d(Message.class);
            messageRealmQuery.a("id", messageId);
            Message removedMessage = messageRealmQuery.d();

            RealmQuery<Conversation> conversationRealmQuery = getRealm().d(Conversation.class);
            conversationRealmQuery.a("id", id);

            Conversation conversation = conversationRealmQuery.d();
            if (removedMessage != null && removedMessage.isValid()) {
                // Attachments are deleted first, because they become unreachable once the message
                // is gone.
                removedMessage.getAttachments().d();
                removedMessage.deleteFromRealm();
                // This count runs inside the same transaction, so it already leaves out the
                // message just deleted.
                int i = ChatRealmRepository.getMessagesByConversation(id).size();
                if (i == 0) {
                    if (conversation != null) {
                        conversation.getLastActivity().setContent("");
                    }
                } else {
                    RealmQuery<Message> realmQueryLastMessage = realm.d(Message.class);
                    realmQueryLastMessage.a("conversationId", id);
                    realmQueryLastMessage.a("dateCreated", SortOrder.DESCENDING);
                    Message lastMessage = realmQueryLastMessage.d();
                    if (lastMessage != null) {
                        // getChatUser() is assumed non-null for the newest message; a null user
                        // throws inside the transaction.
                        String lastActivityContent =  MessagePreviewFormatter.buildPreview(lastMessage.getContent(), lastMessage.getChatUser().getShortName(), lastMessage.getClientMessageId(),
                                lastMessage.getMentions(), lastMessage.getAttachments());

                        if (conversation != null) {
                            conversation.getLastActivity().setContent(lastActivityContent);
                        }
                    }
                }
            }

        });


    }

    public static Single<List<ConversationUrlRealmModel>> observeConversationUrls(String conversationId) {
        RealmQuery conversationUrlRealmModelRealmQuery = getRealm().d(ConversationUrlRealmModel.class);
        conversationUrlRealmModelRealmQuery.a("conversationId", conversationId);
        return conversationUrlRealmModelRealmQuery.b().a("dateCreated", SortOrder.DESCENDING).f().d(RealmListMapper::a);
    }

    public static void saveConversationDetails(ConversationDetails conversationDetails) {
        getRealm().a(realm -> {
            try {
                realm.f(conversationDetails);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Selects the non-secret conversation with this contact, so a secret chat with the same
     * contact is never returned.
     */
    public static ConversationDetails getConversationDetailsByContactId(int contactId) {
        RealmQuery query = getRealm().d(ConversationDetails.class);
        query.a("contact.objectId", contactId);
        query.a();
        query.a("isSecret", false);

        return (ConversationDetails) query.d();

    }


    public static void clearRequestContacts() {
        getRealm().a(realm -> realm.d(RequestContact.class).b().b());
    }

    public static void updatePhoneContactState(String id, int state) {
        getSharedRealm().a(realm -> {
            RealmQuery<PhoneContact> phoneContactRealmQuery = realm.d(PhoneContact.class);
            phoneContactRealmQuery.a("phoneContactId", id);
            PhoneContact phoneContact = phoneContactRealmQuery.d();
            if (phoneContact != null) {
                phoneContact.setState(state);
            }
        });
    }

    public static void saveConversationUrls(List<ConversationUrlRealmModel> urlModels) {

        try {
            getRealm().a(realm -> realm.a(urlModels));
        } catch (RealmException e) {
            e.printStackTrace();
        }

    }


    public static void saveMessage(Message message) {

        getRealm().a(realm -> {
            try {
                realm.f(message);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each profile picture path is rebuilt as a media URL with size tier 1, then the contact is
     * upserted.
     */
    public static void updateRequestContactPictures(List<RequestContact> contacts) {
        getRealm().a(realm -> {
            for (RequestContact realmModel : contacts) {
                MediaUrl.Builder mediaUrlBuilder = MediaUrl.Builder.Companion.create(0);
                mediaUrlBuilder.setSizeTier(1);
                mediaUrlBuilder.setPath(realmModel.getProfilePicture());
                realmModel.realmSet$ProfilePicture(mediaUrlBuilder.build());
                realm.f(realmModel);
            }
        });
    }

    public static void saveAttachments(List<Attachment> attachments) {
        getRealm().a(realm -> realm.a(attachments));
    }

    /**
     * A fixed id of 0 keeps a single row that every call overwrites.
     */
    public static void saveContactRequestsCount(int i) {
        getRealm().a(realm -> {
            ContactRequestsCount contactRequestsCount = new ContactRequestsCount();
            contactRequestsCount.setId(0);
            contactRequestsCount.setCount(i);
            realm.f(contactRequestsCount);
        });
    }

    /**
     * Unlike clearConversation, this also deletes the Conversation and ConversationDetails rows.
     */
    public static void deleteConversation(String id) {

        getRealm().a(realm -> {

            RealmQuery<ConversationUrlRealmModel> query = realm.d(ConversationUrlRealmModel.class);
            query.a("conversationId", id);
            QueryResult<ConversationUrlRealmModel> queryResult = query.b();
            if (queryResult != null && queryResult.e()) {
                queryResult.b();
            }

            RealmQuery<Attachment> query2 = realm.d(Attachment.class);
            query2.a("conversationId", id);
            QueryResult<Attachment> queryResult2 = query2.b();
            if (queryResult2 != null && queryResult2.e()) {
                queryResult2.b();
            }

            RealmQuery<Message> query3 = realm.d(Message.class);
            query3.a("conversationId", id);
            QueryResult<Message> queryResult3 = query3.b();
            if (queryResult3 != null && queryResult3.e()) {
                queryResult3.b();
            }

            RealmQuery<Conversation> conversationRealmQuery = realm.d(Conversation.class);
            conversationRealmQuery.a("id", id);
            Conversation realmModel = conversationRealmQuery.d();

            if (realmModel != null && realmModel.isValid()) {
                realmModel.deleteFromRealm();
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = realm.d(ConversationDetails.class);
            detailsRealmQuery.a("id", id);
            ConversationDetails conversationDetails = detailsRealmQuery.d();
            if(conversationDetails != null && conversationDetails.isValid()) {
                conversationDetails.deleteFromRealm();
            }
        });

    }

    /**
     * When the chat is marked unread, the count is set to 1 only to show the badge, not as a real
     * number of unread messages.
     */
    public static void setConversationUnread(String conversationId, boolean isRead) {
        getRealm().a(realm -> {
            RealmQuery<Conversation> conversationRealmQuery = realm.d(Conversation.class);
            conversationRealmQuery.a("id", conversationId);
            Conversation conversation = conversationRealmQuery.d();
            if (conversation != null && conversation.isValid()) {
                conversation.setUnreadMessagesCount(isRead ? 0 : 1);
            }

        });
    }


    public static void deleteMessageById(String id) {

        getRealm().a(realm -> {
            try {
                RealmQuery<Message> messageRealmQuery = realm.d(Message.class);
                messageRealmQuery.a("id", id);
                Message message = messageRealmQuery.d();

                if (message != null) {
                    message.deleteFromRealm();
                }
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    public static void saveChatUser(ChatUser chatUser) {
        getRealm().a(realm -> realm.f(chatUser));
    }

    public static void saveMember(Member member) {
        getRealm().a(realm -> realm.f(member));
    }


    /**
     * If any stored member is missing from the new list, the group session is reset once; then all
     * stored members are replaced by the new list.
     */
    public static void syncGroupMembers(List<Member> members, String conversationId) {
        getRealm().a(realm -> {
            RealmQuery<Member> memberRealmQuery = realm.d(Member.class);
            memberRealmQuery.a("conversationId", conversationId);

            QueryResult<Member> deletedMembers = memberRealmQuery.b();
            for (Member deletedMember : deletedMembers) {
                boolean isFound = false;
                for (Member member : members) {
                    // Compares objectId, not row id, because the new list comes from outside and
                    // its row ids may differ from the stored ones.
                    if (member.getObjectId().equals(deletedMember.getObjectId())) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    Logger2.log(logTag, "There are members that are removed from this group. Reset group E2EE session");
                    resetGroupSession(conversationId, realm);
                    // One reset covers every removed member, so the scan stops at the first one
                    // found.
                    break;
                }
            }

            deletedMembers.b();

            realm.a(members);
        });
    }

    public static void deleteContactsByUserIds(ArrayList<Integer> userIds) {
        getRealm().a(realm -> {

            for (int userId : userIds) {

                RealmQuery<ContactModel> realmQuery = realm.d(ContactModel.class);
                realmQuery.a("userId", userId);

                ContactModel contactModel = realmQuery.d();
                if (contactModel != null) {
                    contactModel.deleteFromRealm();
                }
            }
        });
    }

    /**
     * A contact's userId is an int, but ChatUser.objectId is a string, hence the conversion.
     */
    public static void updateChatUserFromContact(ContactModel contactModel) {
        getRealm().a(realm -> {
            RealmQuery<ChatUser> realmQuery = realm.d(ChatUser.class);
            realmQuery.a("objectId", Integer.toString(contactModel.getUserId()));
            ChatUser user = realmQuery.d();

            if (user != null) {
                user.setPicture(contactModel.getProfilePicture());
                user.setPictureThumbnail(contactModel.getProfilePicture());
                user.setDisplayName(contactModel.getFullName());
            }
        });

    }

    /**
     * Deletes every listed member in one transaction, then resets the session once in a separate
     * transaction.
     */
    public static void removeGroupMembers(ArrayList<SimpleObject> userIds, String conversationId) {
        getRealm().a(realm -> {

            for (SimpleObject id : userIds) {
                RealmQuery<Member> memberRealmQuery = realm.d(Member.class);
                memberRealmQuery.a("objectId", id.getObjectId());
                memberRealmQuery.a("conversationId", conversationId);

                Member member = memberRealmQuery.d();
                if (member != null && member.isValid()) {
                    Logger2.log(logTag, "Remove member from group -> " + member.getObjectId());
                    member.deleteFromRealm();
                }
            }

        });

        resetGroupSessionInBackground(conversationId);
    }

    /**
     * Soft delete: the row stays as a type 1 placeholder and its attachments and mentions are
     * cleared.
     */
    public static void markMessageDeleted(String id, String conversationId) {
        getRealm().a(realm -> {
            RealmQuery<Message> messageRealmQuery = realm.d(Message.class);
            messageRealmQuery.a("id", id);
            Message message = messageRealmQuery.d();
            if (message != null) {
                message.setTypeId(1);
                message.getAttachments().d();
                message.getMentions().d();
                message.setContent("This message has been deleted.");

                // Checks whether another message in the conversation shares this dateCreated; the
                // preview is updated only when none is found.
                RealmQuery<Message> realmQuery = realm.d(Message.class);
                realmQuery.a("conversationId", conversationId);
                realmQuery.a("dateCreated", message.getDateCreated());
                message = realmQuery.d();
                if (message == null) {
                    RealmQuery<Conversation> conversationRealmQuery = ChatRealmRepository.getRealm().d(Conversation.class);
                    conversationRealmQuery.a("id", conversationId);
                    Conversation conversation = conversationRealmQuery.d();
                    if (conversation != null) {
                        conversation.getLastActivity().setContent("This message has been deleted.");
                    }
                }
            }
        });
    }

    public static void setConversationPinned(final String conversationId, boolean isPinned) {
        getRealm().a(realm -> {
            RealmQuery<Conversation> conversationRealmQuery = realm.d(Conversation.class);
            conversationRealmQuery.a("id", conversationId);
            Conversation conversation = conversationRealmQuery.d();
            if (conversation != null && conversation.isValid()) {
                conversation.setPinned(isPinned);
            }
        });
    }

    public static void deleteBroadcast(Broadcast broadcast) {
        getRealm().a(realm -> broadcast.deleteFromRealm());
    }

    public static void deleteRequestContact(RequestContact requestContact){
        getRealm().a(realm -> {
            if(requestContact.isValid()) {
                requestContact.deleteFromRealm();
            }
        });
    }

    /**
     * Lists phone contacts that are not yet connected, excluding the current profile user and
     * filtered by whether the contact is a Solaborate user, sorted by name.
     */
    public static Single<List<PhoneContact>> observePhoneContacts(boolean isSolaborateUser) {
        RealmQuery<PhoneContact> phoneContactRealmQuery = getSharedRealm().d(PhoneContact.class);
        phoneContactRealmQuery.a("connected", false);
        phoneContactRealmQuery.c("userId", ChatApplication.getInstance().getProfileUserId());
        phoneContactRealmQuery.a("name", SortOrder.ASCENDING);
        phoneContactRealmQuery.a("solaborateUser", isSolaborateUser);

        return phoneContactRealmQuery.b().f().d(RealmListMapper::a);
    }


    /**
     * Group session keys have the form "conversationId:deviceId", for example "abc:3".
     */
    public static GroupSession getGroupSession(String conversationId, int deviceId) {
        RealmQuery<GroupSession> query = getRealm().d(GroupSession.class);
        query.a("primaryKey", conversationId + ":"  + deviceId);
        return query.d();
    }

    public static void saveGroupSession(GroupSession senderSession) {
        getRealm().a(realm -> realm.f(senderSession));
    }

    public static void setAttachmentDecryptedContent(byte[] content, String id) {
        getRealm().a(realm -> {
            RealmQuery<Attachment> realmQuery = realm.d(Attachment.class);
            realmQuery.a("id", id);
            Attachment attachment = realmQuery.d();
            if (attachment != null) {
                attachment.setDecryptedContent(Base64Util.Companion.toString(content));
            }
        });
    }

    /**
     * Creates the session on first use, and stores copies of the received key and chain key made
     * in this realm rather than the objects passed in.
     */
    public static void saveSenderKey(SenderKey senderKey, String senderPin, int myDeviceId) {
        getRealm().a(realm -> {
            RealmQuery<GroupSession> groupSessionRealmQuery = realm.d(GroupSession.class);
            groupSessionRealmQuery.a("primaryKey", senderPin + ":"  + myDeviceId);
            GroupSession groupSession = groupSessionRealmQuery.d();
            if(groupSession == null) {
                groupSession = new GroupSession();
                groupSession.setPrimaryKey(senderPin + ":" + myDeviceId);
                groupSession.setDeviceId(myDeviceId);
                groupSession.setConversationId(senderPin);
                // A new session has not yet shared its keys with anyone.
                groupSession.setDidISentMySessionKeys(false);
            }

            SenderKey newSenderKey = realm.b(SenderKey.class);
            newSenderKey.setKey(senderKey.getKey());
            newSenderKey.setIv(senderKey.getIv());

            ChainKey receivedChainKey = senderKey.getChainKey();
            ChainKey newChainKey = realm.b(ChainKey.class);
            newChainKey.setCounter(receivedChainKey.getCounter());
            newChainKey.setKey(receivedChainKey.getKey());

            newSenderKey.setChainKey(newChainKey);


            groupSession.setSenderKey(newSenderKey);
            groupSession.setSessionId(senderKey.getSessionId());
            realm.e(groupSession);

        });
    }

    /**
     * Must run inside a transaction on the given realm. Deletes our own session for this device
     * and marks every session in the conversation as needing its keys sent again.
     */
    public static void resetGroupSession(String conversationId, ChatRealm realm) {
        Logger2.log(logTag,"Reset Group Session " + conversationId);
        int deviceId = SessionPreferences.getE2eeDeviceId();

        RealmQuery<GroupSession> sessionRealmQuery = realm.d(GroupSession.class);
        sessionRealmQuery.a("primaryKey", conversationId + ":" + deviceId);
        GroupSession groupSession = sessionRealmQuery.d();

        if(groupSession != null) {
            groupSession.deleteFromRealm();
        }

        RealmQuery<GroupSession> groupSessionRealmQuery1 = realm.d(GroupSession.class);
        groupSessionRealmQuery1.a("conversationId", conversationId);
        for (GroupSession session : groupSessionRealmQuery1.b()){
            session.setDidISentMySessionKeys(false);
        }
    }

    public static void deleteAllGroupSessions() {
        getRealm().a(realm -> {
            RealmQuery<GroupSession> query = realm.d(GroupSession.class);
            QueryResult<GroupSession> groupSessions = query.b();
            if(groupSessions != null) {
                groupSessions.b();
            }
        });
    }


}
