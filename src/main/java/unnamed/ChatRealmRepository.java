/*
 * Static data-access helpers over the app's Realm databases. Reads return live RealmResults or
 * managed objects from the main realm given by getRealm(), while phone contacts use a second realm
 * from getSharedRealm(). Writes wrap insertOrUpdate or field edits in executeTransaction, which
 * runs on the calling thread; saveBroadcasts is the one async write. Removing or clearing a
 * conversation cascades through URL models, attachments, messages, the Conversation and its
 * ConversationDetails, all keyed by conversation id. Membership changes end by resetting the group
 * end-to-end session, which deletes this device's GroupSession, keyed "conversationId:deviceId",
 * and clears the sent-keys flag on the rest.
 */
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

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;
import io.realm.rx.CollectionChange;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ChatRealmRepository {

    /**
     * Tag passed to Logger2.log by saveRecentSearch, syncGroupMembers, removeGroupMembers and
     * resetGroupSession.
     */
    public static String logTag = "ExampleChat RM";

    /**
     * Bulk insert through executeTransactionAsync rather than executeTransaction; a duplicate key or bad argument is printed and
     * swallowed, so the whole batch is simply not stored.
     */
    public static void saveBroadcasts(ArrayList<Broadcast> broadcasts) {
        getRealm().executeTransactionAsync(realm -> {
            try {
                realm.insertOrUpdate(broadcasts);
            } catch (RealmPrimaryKeyConstraintException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        });
    }

    /**
     * The configuration must be read before closing, because the realm instance is unusable after
     * closeRealm(); the same configuration is then handed to Realm.deleteRealm().
     */
    public static void resetRealm() {
        try {
            RealmConfiguration realmConfig = getRealm().getConfiguration();
            // closeRealm has to run before deleteRealm, because deleteRealm throws
            // IllegalStateException while an instance is still open; that exception is printed
            // here and the file is kept.
            ChatApplication.closeRealm();
            Realm.deleteRealm(realmConfig);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches id case-insensitively and returns the first managed Message, or null when none
     * matches; the object is tied to getRealm() and its thread.
     */
    public static Message getMessageById(String messageId) {

        RealmQuery query = getRealm().where(Message.class);
        query.equalTo("id", messageId, Case.INSENSITIVE);
        return (Message) query.findFirst();
    }

    /**
     * Keeps the fullName order from getContacts() when mapping to SearchItem. A null result, which
     * means the query threw, and an empty table both give an empty list rather than null.
     */
    public static ArrayList<SearchItem> getContactSearchModels() {
        ArrayList<SearchItem> searchModels = new ArrayList<>();
        RealmResults<ContactModel> contacts = ChatRealmRepository.getContacts();
        if (contacts != null && !contacts.isEmpty()) {
            for (ContactModel c : contacts) {
                searchModels.add(SearchItem.mapToSearchModel(c));
            }
        }
        return searchModels;
    }

    /**
     * Synchronized on the class, like getRealm, only while the instance is fetched, not while it
     * is used. Only PhoneContact reads and writes go through this realm.
     */
    public synchronized static Realm getSharedRealm() {
        return ChatApplication.getContactsRealm();
    }

    public synchronized static Realm getRealm() {
        return ChatApplication.getRealm();
    }


    /**
     * Sorted on the nested lastActivity.time, newest first. The list is live RealmResults, so it
     * reflects later writes without another query.
     */
    public static List<Conversation> getConversations() {
        RealmQuery query = getRealm().where(Conversation.class);
        query.sort("lastActivity.time", Sort.DESCENDING);
        return query.findAll();
    }

    /**
     * Newest searchTimeStamp comes first. Returns null instead of a list when the query throws
     * RealmException.
     */
    public static RealmResults<RecentSearchModel> getRecentSearches() {
        try {
            RealmQuery query = getRealm().where(RecentSearchModel.class);
            query.sort("searchTimeStamp", Sort.DESCENDING);
            return query.findAll();
        } catch (RealmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ascending by fullName. Returns null only when the query throws RealmException, so callers
     * such as getContactSearchModels check for null.
     */
    public static RealmResults<ContactModel> getContacts() {
        try {
            RealmQuery query = getRealm().where(ContactModel.class);
            query.sort("fullName", Sort.ASCENDING);
            return query.findAll();
        } catch (RealmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Exact, case-sensitive match on the string objectId. updateChatUserFromContact builds the
     * same key from an int user id, so 42 becomes "42".
     */
    public static ChatUser getChatUserById(String objectId) {

        RealmQuery query = getRealm().where(ChatUser.class);
        query.equalTo("objectId", objectId);
        return (ChatUser) query.findFirst();

    }

    /**
     * Case-insensitive on conversationId and newest dateCreated first; deleteMessage counts this
     * result to decide whether a preview remains.
     */
    public static RealmResults<Message> getMessagesByConversation(String conversationId) {

        RealmQuery query = getRealm().where(Message.class);
        query.equalTo("conversationId", conversationId, Case.INSENSITIVE);
        query.sort("dateCreated", Sort.DESCENDING);

        return query.findAll();

    }

    public static ConversationDetails getConversationDetailsById(String conversationId) {
        RealmQuery query = getRealm().where(ConversationDetails.class);
        query.equalTo("id", conversationId, Case.INSENSITIVE);

        return (ConversationDetails) query.findFirst();
    }

    /**
     * Matches conversationId exactly, unlike the case-insensitive message queries, and excludes
     * attachments with typeId 0. The newest come first.
     */
    public static RealmResults<Attachment> getSortedAttachments(String conversationId) {
        RealmQuery<Attachment> query = getRealm().where(Attachment.class);
        query.equalTo("conversationId", conversationId);
        query.notEqualTo("typeId", 0);

        query.sort("dateCreated", Sort.DESCENDING);

        return query.findAll();
    }


    /**
     * Same filter as getSortedAttachments but with no sort, so the order is whatever the realm
     * returns.
     */
    public static RealmResults<Attachment> getAttachments(String conversationId) {

        RealmQuery<Attachment> query = getRealm().where(Attachment.class);
        query.equalTo("conversationId", conversationId);
        query.notEqualTo("typeId", 0);

        return query.findAll();

    }

    /**
     * Deletes the conversation's URL models, attachments and messages in one transaction but keeps
     * the Conversation and ConversationDetails rows. Both rows are marked cleared, their unread
     * counts are zeroed and the preview is emptied. deleteConversation runs the same cascade and
     * removes those two rows as well.
     */
    public static void clearConversation(String conversationId) {
        ChatRealmRepository.getRealm().executeTransaction(realm -> {
            RealmQuery<ConversationUrlRealmModel> query = realm.where(ConversationUrlRealmModel.class);
            query.equalTo("conversationId", conversationId);
            RealmResults<ConversationUrlRealmModel> queryResult = query.findAll();
            if (queryResult != null && queryResult.isValid()) {
                queryResult.deleteAllFromRealm();
            }

            RealmQuery<Attachment> query2 = realm.where(Attachment.class);
            query2.equalTo("conversationId", conversationId);
            RealmResults<Attachment> queryResult2 = query2.findAll();
            if (queryResult2 != null && queryResult2.isValid()) {
                queryResult2.deleteAllFromRealm();
            }

            RealmQuery<Message> query3 = realm.where(Message.class);
            query3.equalTo("conversationId", conversationId);
            RealmResults<Message> queryResult3 = query3.findAll();
            if (queryResult3 != null && queryResult3.isValid()) {
                queryResult3.deleteAllFromRealm();
            }

            RealmQuery<Conversation> query4 = realm.where(Conversation.class);
            query4.equalTo("id", conversationId);
            Conversation conversation = query4.findFirst();
            if (conversation != null && conversation.isValid()) {
                // The cleared flag lasts until saveConversation resets it, because
                // updateConversations copies it from the stored row onto incoming copies.
                conversation.setCleared(true);
                conversation.setUnreadMessagesCount(0);
                conversation.getLastActivity().setContent("");
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = realm.where(ConversationDetails.class);
            detailsRealmQuery.equalTo("id", conversationId);
            ConversationDetails details = detailsRealmQuery.findFirst();

            if (details != null && details.isValid()) {
                details.setUnreadMessagesCount(0);
                details.setCleared(true);
            }
        });
    }

    /**
     * Sets the Conversation inactive and, if present, its details, in two separate transactions.
     * It then shows a long toast naming the group and resets the group E2EE session. When the
     * Conversation is missing or invalid nothing happens, not even the toast, and Toast.makeText
     * needs a thread with a Looper.
     */
    public static void removeSelfFromGroup(String conversationId) {
        final Realm realm = ChatRealmRepository.getRealm();
        RealmQuery<Conversation> query = realm.where(Conversation.class);
        query.equalTo("id", conversationId);
        Conversation realmModel = query.findFirst();
        if (realmModel != null && realmModel.isValid()) {
            // The lambda ignores its realm argument and edits the managed object queried above,
            // which is possible because executeTransaction runs synchronously on this thread.
            realm.executeTransaction(realmConversation -> realmModel.setActive(false));

            RealmQuery<ConversationDetails> conversationDetailsRealmQuery = realm.where(ConversationDetails.class);
            conversationDetailsRealmQuery.equalTo("id", conversationId);

            ConversationDetails conversationDetails = conversationDetailsRealmQuery.findFirst();
            if (conversationDetails != null) {
                realm.executeTransaction(realmConversationDetails -> conversationDetails.setActive(false));
            }

            Toast.makeText(ChatApplication.getInstance().getApplicationContext(), "You are removed from " + realmModel.getName() + " group", Toast.LENGTH_LONG).show();
            resetGroupSessionInBackground(conversationId);
        }
    }

    /**
     * Wraps resetGroupSession in its own executeTransaction, which blocks until the write commits,
     * for callers that are not inside a transaction. syncGroupMembers is already inside one and
     * calls resetGroupSession with its own realm.
     */
    public static void resetGroupSessionInBackground(String conversationId) {
        ChatRealmRepository.getRealm().executeTransaction(realm -> {
            ChatRealmRepository.resetGroupSession(conversationId, realm);
        });
    }

    /**
     * Member rows are scoped by conversation, so both objectId and conversationId must match
     * exactly; returns null when the user is not stored as a member of that group.
     */
    public static Member getMember(String objectId, String conversationId) {

        RealmQuery<Member> memberRealmQuery = getRealm().where(Member.class);
        memberRealmQuery.equalTo("objectId", objectId);
        memberRealmQuery.equalTo("conversationId", conversationId);

        return memberRealmQuery.findFirst();
    }

    /**
     * Emits the first matching details object; empty results are skipped until the conversation
     * has a details row.
     */
    public static Observable<ConversationDetails> observeConversationDetails(final String conversationId) {

        RealmQuery<ConversationDetails> query = getRealm().where(ConversationDetails.class);
        // Case-insensitive on id, like getConversationDetailsById, so both find the same row for
        // ids that differ only in case.
        query.equalTo("id", conversationId, Case.INSENSITIVE);
        return query.findAll().asChangesetObservable().filter(t -> !t.getCollection().isEmpty()).map(t -> t.getCollection().first());
    }


    /**
     * Finds messages of one conversation whose content contains text, ignoring case in both the id
     * and the content, newest first.
     */
    public static RealmResults<Message> searchMessages(String conversationId, String text) {

        RealmQuery<Message> query = getRealm().where(Message.class);
        query.equalTo("conversationId", conversationId, Case.INSENSITIVE);
        query.contains("content", text, Case.INSENSITIVE);
        query.sort("dateCreated", Sort.DESCENDING);

        return query.findAll();
    }

    /**
     * Copies the query results into a new standalone RealmList. The elements stay managed, but the
     * list itself no longer updates as members change. Returns an empty list when there are no
     * members and null only when the query throws RealmException.
     */
    public static RealmList<Member> getGroupMembers(String conversationId) {
        try {
            RealmList<Member> members = new RealmList<>();
            RealmQuery<Member> memberRealmQuery = getRealm().where(Member.class);
            memberRealmQuery.equalTo("conversationId", conversationId);
            AbstractList<Member> results = memberRealmQuery.findAll();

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
     * Upserts server copies, but for each conversation already stored it keeps the local draft and
     * cleared flag. For secret conversations it also keeps the stored last-activity id, content,
     * time and type instead of the incoming ones. Example: a stored secret chat previewing "hi"
     * still previews "hi" after the update, while a non-secret one takes the incoming preview.
     */
    public static void updateConversations(List<Conversation> conversations) {
        getRealm().executeTransaction(realm -> {

            for (Conversation conversation : conversations) {
                RealmQuery<Conversation> existingConversationDb = realm.where(Conversation.class);
                existingConversationDb.equalTo("id", conversation.getId());
                Conversation existingConversation = existingConversationDb.findFirst();

                if (existingConversation != null) {
                    conversation.setDraftMessage(existingConversation.getDraftMessage());
                    conversation.setCleared(existingConversation.isCleared());
                    if(conversation.isSecret() && existingConversation.getLastActivity() != null) {
                        conversation.getLastActivity().setId(existingConversation.getLastActivity().getId());
                        conversation.getLastActivity().setContent(existingConversation.getLastActivity().getContent());
                        conversation.getLastActivity().setTime(existingConversation.getLastActivity().getTime());
                        conversation.getLastActivity().setTypeId(existingConversation.getLastActivity().getTypeId());
                    }

                }

                // Every incoming conversation needs a non-null lastActivity, whose conversationId
                // is set here so the nested row points back to its conversation.
                conversation.getLastActivity().setConversationId(conversation.getId());

                realm.insertOrUpdate(conversation);
            }

        });
    }


    /**
     * Primary keys have the form "conversationId:deviceId", the same one built by getGroupSession,
     * saveSenderKey and resetGroupSession.
     */
    public static GroupSession getGroupSessionByPrimaryKey(String primaryKey) {

        RealmQuery<GroupSession> query = getRealm().where(GroupSession.class);
        query.equalTo("primaryKey", primaryKey);

        return query.findFirst();
    }

    /**
     * Looks up by the sessionId stored from a SenderKey in saveSenderKey, not by primary key.
     */
    public static GroupSession getGroupSessionBySessionId(String senderSessionId) {
        RealmQuery<GroupSession> query = getRealm().where(GroupSession.class);
        query.equalTo("sessionId", senderSessionId);

        return query.findFirst();
    }

    /**
     * Logs the conversation name before writing; a primary-key constraint exception is printed and
     * the search is not saved.
     */
    public static void saveRecentSearch(RecentSearchModel recentSearchModel) {
        Logger2.log(logTag, "saving recentSearch model -> " + recentSearchModel.getConversationName());
        getRealm().executeTransaction(realm -> {
            try {
                realm.insertOrUpdate(recentSearchModel);
            } catch (RealmPrimaryKeyConstraintException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * All messages are upserted in a single transaction, and a RealmException is printed rather
     * than passed to the caller.
     */
    public static void saveMessages(final List<? extends Message> messages) {
        getRealm().executeTransaction(realm -> {
            try {
                realm.insertOrUpdate(messages);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Case-insensitive on id, unlike the exact id matches used by the write methods below.
     */
    public static Conversation getConversationById(String conversationId) {

        RealmQuery query = getRealm().where(Conversation.class);
        query.equalTo("id", conversationId, Case.INSENSITIVE);

        return (Conversation) query.findFirst();
    }


    /**
     * Deletes by the Member's own id, not by the user objectId that removeGroupMembers uses. The
     * session reset follows in a second transaction and runs even when no member matched.
     */
    public static void removeMember(String memberId, String conversationId) {

        getRealm().executeTransaction(realm -> {

            RealmQuery<Member> memberRealmQuery = realm.where(Member.class);
            memberRealmQuery.equalTo("id", memberId);
            Member realmModel = memberRealmQuery.findFirst();

            if (realmModel != null && realmModel.isValid()) {
                realmModel.deleteFromRealm();
            }
        });

        resetGroupSessionInBackground(conversationId);
    }

    /**
     * Writes the same draft to the Conversation and the ConversationDetails so both keep it; a
     * missing row is skipped on its own.
     */
    public static void updateDraftMessage(String conversationId, String draftMessage) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Conversation> conversationRealmQuery = ChatRealmRepository.getRealm().where(Conversation.class);
            conversationRealmQuery.equalTo("id", conversationId);

            Conversation conversation = conversationRealmQuery.findFirst();
            if (conversation != null) {
                conversation.setDraftMessage(draftMessage);
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = ChatRealmRepository.getRealm().where(ConversationDetails.class);
            detailsRealmQuery.equalTo("id", conversationId);

            ConversationDetails details = detailsRealmQuery.findFirst();

            if (details != null) {
                details.setDraftMessage(draftMessage);
            }

        });
    }


    /**
     * The first argument is the path stored as the url and the second is the attachment id; an
     * unknown id changes nothing.
     */
    public static void updateAttachmentUrl(String thumbnailPath, String id) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Attachment> realmQuery = realm.where(Attachment.class);
            realmQuery.equalTo("id", id);
            Attachment attachment = realmQuery.findFirst();
            if (attachment != null) {
                attachment.setUrl(thumbnailPath);
            }
        });
    }

    /**
     * Sets sentStatus on the message and copies it to the first attachment only; any further
     * attachments keep their own status.
     */
    public static void updateMessageStatus(String messageId, int status) {

        getRealm().executeTransaction(realm -> {
            RealmQuery<Message> realmQuery = realm.where(Message.class);
            realmQuery.equalTo("id", messageId);
            Message message = realmQuery.findFirst();

            if (message != null) {
                message.setSentStatus(status);
                if (message.getAttachments().size() != 0) {
                    message.getAttachments().first().setAttachmentStatus(status);
                }
            }
        });


    }

    /**
     * A RealmException is printed instead of passed on, so a failed save is silent to the caller.
     */
    public static void saveContact(ContactModel contactModel) {

        getRealm().executeTransaction(realm -> {
            try {
                realm.insertOrUpdate(contactModel);
            } catch (RealmException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Has no catch, so any exception cancels the transaction and is rethrown by
     * executeTransaction; either all contacts are saved or none.
     */
    public static void saveContacts(List<ContactModel> contactModels) {
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(contactModels));
    }

    /**
     * Setting cleared to false before the upsert makes saving reopen a conversation that
     * clearConversation had cleared. lastActivity must be non-null: a NullPointerException is not
     * a RealmException, so it escapes the catch and the transaction is cancelled.
     */
    public static void saveConversation(Conversation conversation) {

        getRealm().executeTransaction(realm -> {
            try {
                conversation.getLastActivity().setConversationId(conversation.getId());
                conversation.setCleared(false);
                realm.insertOrUpdate(conversation);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The second argument is the conversation id. The message and its attachments are deleted,
     * then the preview is rebuilt from the newest remaining message or emptied when none remain.
     * Example: with older A and newer B, deleting B makes A the preview, and deleting a lone A
     * leaves an empty preview. Nothing changes when the message is not found.
     */
    public static void deleteMessage(String messageId, String id) {
        getRealm().executeTransaction(realm -> {

            RealmQuery<Message> messageRealmQuery = realm.where(Message.class);
            messageRealmQuery.equalTo("id", messageId);
            Message removedMessage = messageRealmQuery.findFirst();

            RealmQuery<Conversation> conversationRealmQuery = getRealm().where(Conversation.class);
            conversationRealmQuery.equalTo("id", id);

            Conversation conversation = conversationRealmQuery.findFirst();
            if (removedMessage != null && removedMessage.isValid()) {
                // Attachments go first because after deleteFromRealm the message is invalid and
                // its attachment list can no longer be read.
                removedMessage.getAttachments().deleteAllFromRealm();
                removedMessage.deleteFromRealm();
                int i = ChatRealmRepository.getMessagesByConversation(id).size();
                if (i == 0) {
                    if (conversation != null) {
                        conversation.getLastActivity().setContent("");
                    }
                } else {
                    RealmQuery<Message> realmQueryLastMessage = realm.where(Message.class);
                    realmQueryLastMessage.equalTo("conversationId", id);
                    realmQueryLastMessage.sort("dateCreated", Sort.DESCENDING);
                    Message lastMessage = realmQueryLastMessage.findFirst();
                    if (lastMessage != null) {
                        // The preview comes from MessagePreviewFormatter using the content, the
                        // sender's short name, the client message id, mentions and attachments;
                        // getChatUser() must be non-null here.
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

    /**
     * Newest dateCreated first. Each change emits the whole collection rather than the change set.
     */
    public static Observable<List<ConversationUrlRealmModel>> observeConversationUrls(String conversationId) {
        RealmQuery<ConversationUrlRealmModel> conversationUrlRealmModelRealmQuery = getRealm().where(ConversationUrlRealmModel.class);
        conversationUrlRealmModelRealmQuery.equalTo("conversationId", conversationId);
        return conversationUrlRealmModelRealmQuery.findAll().sort("dateCreated", Sort.DESCENDING).asChangesetObservable().<List<ConversationUrlRealmModel>>map(CollectionChange::getCollection);
    }

    /**
     * A RealmException is printed rather than passed to the caller.
     */
    public static void saveConversationDetails(ConversationDetails conversationDetails) {
        getRealm().executeTransaction(realm -> {
            try {
                realm.insertOrUpdate(conversationDetails);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Returns only non-secret details for the contact, so a secret conversation with the same
     * contact is never returned. and() only makes explicit the AND that is already the default
     * between conditions.
     */
    public static ConversationDetails getConversationDetailsByContactId(int contactId) {
        RealmQuery query = getRealm().where(ConversationDetails.class);
        query.equalTo("contact.objectId", contactId);
        query.and();
        query.equalTo("isSecret", false);

        return (ConversationDetails) query.findFirst();

    }


    public static void clearRequestContacts() {
        // Removes every RequestContact row in one transaction.
        getRealm().executeTransaction(realm -> realm.where(RequestContact.class).findAll().deleteAllFromRealm());
    }

    public static void updatePhoneContactState(String id, int state) {
        // Writes to the shared contacts realm, not getRealm(); an unknown phoneContactId is
        // ignored.
        getSharedRealm().executeTransaction(realm -> {
            RealmQuery<PhoneContact> phoneContactRealmQuery = realm.where(PhoneContact.class);
            phoneContactRealmQuery.equalTo("phoneContactId", id);
            PhoneContact phoneContact = phoneContactRealmQuery.findFirst();
            if (phoneContact != null) {
                phoneContact.setState(state);
            }
        });
    }

    public static void saveConversationUrls(List<ConversationUrlRealmModel> urlModels) {

        // The try encloses executeTransaction, so a RealmException cancels the whole batch before
        // it is printed.
        try {
            getRealm().executeTransaction(realm -> realm.insertOrUpdate(urlModels));
        } catch (RealmException e) {
            e.printStackTrace();
        }

    }


    public static void saveMessage(Message message) {

        getRealm().executeTransaction(realm -> {
            try {
                realm.insertOrUpdate(message);
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each contact's profilePicture, taken as a path, is replaced with a URL built at size tier 1.
     * The URL is written through realmSet$ProfilePicture and each contact is upserted in the same
     * transaction.
     */
    public static void updateRequestContactPictures(List<RequestContact> contacts) {
        getRealm().executeTransaction(realm -> {
            for (RequestContact realmModel : contacts) {
                MediaUrlBuilder.Builder mediaUrlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
                mediaUrlBuilder.setSizeTier(1);
                mediaUrlBuilder.setPath(realmModel.getProfilePicture());
                realmModel.realmSet$ProfilePicture(mediaUrlBuilder.build());
                realm.insertOrUpdate(realmModel);
            }
        });
    }

    public static void saveAttachments(List<Attachment> attachments) {
        // Has no catch, so a failure cancels the transaction and reaches the caller.
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(attachments));
    }

    /**
     * Always uses id 0, so when id is the key each call replaces the single stored count; saving 3
     * and then 5 leaves one row holding 5.
     */
    public static void saveContactRequestsCount(int i) {
        getRealm().executeTransaction(realm -> {
            ContactRequestsCount contactRequestsCount = new ContactRequestsCount();
            contactRequestsCount.setId(0);
            contactRequestsCount.setCount(i);
            realm.insertOrUpdate(contactRequestsCount);
        });
    }

    public static void deleteConversation(String id) {

        // Same cascade as clearConversation, except that the Conversation and ConversationDetails
        // rows are deleted instead of being marked cleared.
        getRealm().executeTransaction(realm -> {

            RealmQuery<ConversationUrlRealmModel> query = realm.where(ConversationUrlRealmModel.class);
            query.equalTo("conversationId", id);
            RealmResults<ConversationUrlRealmModel> queryResult = query.findAll();
            if (queryResult != null && queryResult.isValid()) {
                queryResult.deleteAllFromRealm();
            }

            RealmQuery<Attachment> query2 = realm.where(Attachment.class);
            query2.equalTo("conversationId", id);
            RealmResults<Attachment> queryResult2 = query2.findAll();
            if (queryResult2 != null && queryResult2.isValid()) {
                queryResult2.deleteAllFromRealm();
            }

            RealmQuery<Message> query3 = realm.where(Message.class);
            query3.equalTo("conversationId", id);
            RealmResults<Message> queryResult3 = query3.findAll();
            if (queryResult3 != null && queryResult3.isValid()) {
                queryResult3.deleteAllFromRealm();
            }

            RealmQuery<Conversation> conversationRealmQuery = realm.where(Conversation.class);
            conversationRealmQuery.equalTo("id", id);
            Conversation realmModel = conversationRealmQuery.findFirst();

            if (realmModel != null && realmModel.isValid()) {
                realmModel.deleteFromRealm();
            }

            RealmQuery<ConversationDetails> detailsRealmQuery = realm.where(ConversationDetails.class);
            detailsRealmQuery.equalTo("id", id);
            ConversationDetails conversationDetails = detailsRealmQuery.findFirst();
            if(conversationDetails != null && conversationDetails.isValid()) {
                conversationDetails.deleteFromRealm();
            }
        });

    }

    /**
     * The flag sets the stored count rather than counting messages: true gives 0 and false gives
     * 1. ConversationDetails is left as it was.
     */
    public static void setConversationUnread(String conversationId, boolean isRead) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Conversation> conversationRealmQuery = realm.where(Conversation.class);
            conversationRealmQuery.equalTo("id", conversationId);
            Conversation conversation = conversationRealmQuery.findFirst();
            if (conversation != null && conversation.isValid()) {
                conversation.setUnreadMessagesCount(isRead ? 0 : 1);
            }

        });
    }


    /**
     * Deletes only the Message row; attachments and the conversation preview stay as they are,
     * unlike in deleteMessage.
     */
    public static void deleteMessageById(String id) {

        getRealm().executeTransaction(realm -> {
            try {
                RealmQuery<Message> messageRealmQuery = realm.where(Message.class);
                messageRealmQuery.equalTo("id", id);
                Message message = messageRealmQuery.findFirst();

                if (message != null) {
                    message.deleteFromRealm();
                }
            } catch (RealmException e) {
                e.printStackTrace();
            }
        });
    }

    public static void saveChatUser(ChatUser chatUser) {
        // Upsert with no catch, so errors come back from executeTransaction to the caller.
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(chatUser));
    }

    public static void saveMember(Member member) {
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(member));
    }


    /**
     * Replaces the stored members of a conversation with the given list. If any stored member's
     * objectId is missing from the list, the E2EE session is reset once inside the same
     * transaction. Example: stored {1,2,3} and incoming {1,2,4} resets because 3 left, while
     * stored {1,2} and incoming {1,2,3} does not, since additions alone never reset.
     */
    public static void syncGroupMembers(List<Member> members, String conversationId) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Member> memberRealmQuery = realm.where(Member.class);
            memberRealmQuery.equalTo("conversationId", conversationId);

            RealmResults<Member> deletedMembers = memberRealmQuery.findAll();
            for (Member deletedMember : deletedMembers) {
                boolean isFound = false;
                for (Member member : members) {
                    if (member.getObjectId().equals(deletedMember.getObjectId())) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    Logger2.log(logTag, "There are members that are removed from this group. Reset group E2EE session");
                    resetGroupSession(conversationId, realm);
                    // One reset covers any number of departed members, so the scan stops at the
                    // first one.
                    break;
                }
            }

            // deletedMembers holds every current row of the conversation, not only the departed
            // ones. All of them are removed and the incoming list inserted, so the stored set ends
            // equal to members.
            deletedMembers.deleteAllFromRealm();

            realm.insertOrUpdate(members);
        });
    }

    /**
     * Deletes only the first ContactModel found for each user id; ids with no contact are skipped.
     */
    public static void deleteContactsByUserIds(ArrayList<Integer> userIds) {
        getRealm().executeTransaction(realm -> {

            for (int userId : userIds) {

                RealmQuery<ContactModel> realmQuery = realm.where(ContactModel.class);
                realmQuery.equalTo("userId", userId);

                ContactModel contactModel = realmQuery.findFirst();
                if (contactModel != null) {
                    contactModel.deleteFromRealm();
                }
            }
        });
    }

    /**
     * The ChatUser key is the contact's int userId as a string, for example 42 becomes "42". Both
     * picture and thumbnail get the same profile picture URL.
     */
    public static void updateChatUserFromContact(ContactModel contactModel) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<ChatUser> realmQuery = realm.where(ChatUser.class);
            realmQuery.equalTo("objectId", Integer.toString(contactModel.getUserId()));
            ChatUser user = realmQuery.findFirst();

            if (user != null) {
                user.setPicture(contactModel.getProfilePicture());
                user.setPictureThumbnail(contactModel.getProfilePicture());
                user.setDisplayName(contactModel.getFullName());
            }
        });

    }

    /**
     * Removes each listed user's membership in this conversation only. The session reset runs once
     * after the transaction, even when no member matched.
     */
    public static void removeGroupMembers(ArrayList<SimpleObject> userIds, String conversationId) {
        getRealm().executeTransaction(realm -> {

            for (SimpleObject id : userIds) {
                RealmQuery<Member> memberRealmQuery = realm.where(Member.class);
                memberRealmQuery.equalTo("objectId", id.getObjectId());
                memberRealmQuery.equalTo("conversationId", conversationId);

                Member member = memberRealmQuery.findFirst();
                if (member != null && member.isValid()) {
                    Logger2.log(logTag, "Remove member from group -> " + member.getObjectId());
                    member.deleteFromRealm();
                }
            }

        });

        resetGroupSessionInBackground(conversationId);
    }

    /**
     * Turns the message into a placeholder: typeId 1, no attachments or mentions, and fixed
     * deleted text. The row itself stays in place.
     */
    public static void markMessageDeleted(String id, String conversationId) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Message> messageRealmQuery = realm.where(Message.class);
            messageRealmQuery.equalTo("id", id);
            Message message = messageRealmQuery.findFirst();
            if (message != null) {
                message.setTypeId(1);
                message.getAttachments().deleteAllFromRealm();
                message.getMentions().deleteAllFromRealm();
                message.setContent("This message has been deleted.");

                // Looks for a newer message in the conversation; the preview is updated only when
                // none is found, as the deleted message was the last one.
                RealmQuery<Message> realmQuery = realm.where(Message.class);
                realmQuery.equalTo("conversationId", conversationId);
                // greaterThan is strict, so a message with exactly the same dateCreated does not
                // count as newer.
                realmQuery.greaterThan("dateCreated", message.getDateCreated());
                message = realmQuery.findFirst();
                if (message == null) {
                    RealmQuery<Conversation> conversationRealmQuery = ChatRealmRepository.getRealm().where(Conversation.class);
                    conversationRealmQuery.equalTo("id", conversationId);
                    Conversation conversation = conversationRealmQuery.findFirst();
                    if (conversation != null) {
                        conversation.getLastActivity().setContent("This message has been deleted.");
                    }
                }
            }
        });
    }

    /**
     * Only the Conversation row is pinned; ConversationDetails has no pinned field written here.
     */
    public static void setConversationPinned(final String conversationId, boolean isPinned) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Conversation> conversationRealmQuery = realm.where(Conversation.class);
            conversationRealmQuery.equalTo("id", conversationId);
            Conversation conversation = conversationRealmQuery.findFirst();
            if (conversation != null && conversation.isValid()) {
                conversation.setPinned(isPinned);
            }
        });
    }

    public static void deleteBroadcast(Broadcast broadcast) {
        // The broadcast must be a managed, valid object of getRealm() when the transaction runs.
        getRealm().executeTransaction(realm -> broadcast.deleteFromRealm());
    }

    public static void deleteRequestContact(RequestContact requestContact){
        getRealm().executeTransaction(realm -> {
            // A request contact that was already deleted is no longer valid and is skipped.
            if(requestContact.isValid()) {
                requestContact.deleteFromRealm();
            }
        });
    }

    /**
     * Reads the shared realm for unconnected phone contacts, excluding the current profile user,
     * filtered by the boolean flag and sorted by name. The whole list is emitted on each change.
     */
    public static Observable<List<PhoneContact>> observePhoneContacts(boolean isSolaborateUser) {
        RealmQuery<PhoneContact> phoneContactRealmQuery = getSharedRealm().where(PhoneContact.class);
        phoneContactRealmQuery.equalTo("connected", false);
        phoneContactRealmQuery.notEqualTo("userId", ChatApplication.getInstance().getProfileUserId());
        phoneContactRealmQuery.sort("name", Sort.ASCENDING);
        phoneContactRealmQuery.equalTo("solaborateUser", isSolaborateUser);

        return phoneContactRealmQuery.findAll().asChangesetObservable().<List<PhoneContact>>map(CollectionChange::getCollection);
    }


    public static GroupSession getGroupSession(String conversationId, int deviceId) {
        RealmQuery<GroupSession> query = getRealm().where(GroupSession.class);
        // Builds the key from conversation id and device id, for example "abc" and 7 give "abc:7".
        query.equalTo("primaryKey", conversationId + ":"  + deviceId);
        return query.findFirst();
    }

    public static void saveGroupSession(GroupSession senderSession) {
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(senderSession));
    }

    public static void setAttachmentDecryptedContent(byte[] content, String id) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<Attachment> realmQuery = realm.where(Attachment.class);
            realmQuery.equalTo("id", id);
            Attachment attachment = realmQuery.findFirst();
            if (attachment != null) {
                // The raw bytes are stored as the string from Base64Util; an unknown attachment id
                // is ignored.
                attachment.setDecryptedContent(Base64Util.Companion.toString(content));
            }
        });
    }

    /**
     * senderPin serves as the conversation id in the "senderPin:myDeviceId" key. A missing session
     * is created with didISentMySessionKeys false, while an existing one keeps its flag. Either
     * way its sender key and sessionId are replaced with the given values.
     */
    public static void saveSenderKey(SenderKey senderKey, String senderPin, int myDeviceId) {
        getRealm().executeTransaction(realm -> {
            RealmQuery<GroupSession> groupSessionRealmQuery = realm.where(GroupSession.class);
            groupSessionRealmQuery.equalTo("primaryKey", senderPin + ":"  + myDeviceId);
            GroupSession groupSession = groupSessionRealmQuery.findFirst();
            if(groupSession == null) {
                groupSession = new GroupSession();
                groupSession.setPrimaryKey(senderPin + ":" + myDeviceId);
                groupSession.setDeviceId(myDeviceId);
                groupSession.setConversationId(senderPin);
                groupSession.setDidISentMySessionKeys(false);
            }

            // New managed SenderKey and ChainKey objects are created and filled field by field
            // instead of storing the passed objects, so each call adds a new pair.
            SenderKey newSenderKey = realm.createObject(SenderKey.class);
            newSenderKey.setKey(senderKey.getKey());
            newSenderKey.setIv(senderKey.getIv());

            ChainKey receivedChainKey = senderKey.getChainKey();
            ChainKey newChainKey = realm.createObject(ChainKey.class);
            newChainKey.setCounter(receivedChainKey.getCounter());
            newChainKey.setKey(receivedChainKey.getKey());

            newSenderKey.setChainKey(newChainKey);


            groupSession.setSenderKey(newSenderKey);
            groupSession.setSessionId(senderKey.getSessionId());
            // copyToRealmOrUpdate handles both cases: the new unmanaged session and the managed
            // one found above.
            realm.copyToRealmOrUpdate(groupSession);

        });
    }

    /**
     * Must run inside a write transaction on the given realm. This device's session, keyed with
     * the E2EE device id from SessionPreferences, is deleted, and every remaining session of the
     * conversation gets didISentMySessionKeys cleared, so keys count as not yet sent.
     */
    public static void resetGroupSession(String conversationId, Realm realm) {
        Logger2.log(logTag,"Reset Group Session " + conversationId);
        int deviceId = SessionPreferences.getE2eeDeviceId();

        RealmQuery<GroupSession> sessionRealmQuery = realm.where(GroupSession.class);
        sessionRealmQuery.equalTo("primaryKey", conversationId + ":" + deviceId);
        GroupSession groupSession = sessionRealmQuery.findFirst();

        if(groupSession != null) {
            groupSession.deleteFromRealm();
        }

        RealmQuery<GroupSession> groupSessionRealmQuery1 = realm.where(GroupSession.class);
        groupSessionRealmQuery1.equalTo("conversationId", conversationId);
        for (GroupSession session : groupSessionRealmQuery1.findAll()){
            session.setDidISentMySessionKeys(false);
        }
    }

    /**
     * Removes every GroupSession of every conversation in one transaction; this query deletes only
     * GroupSession rows.
     */
    public static void deleteAllGroupSessions() {
        getRealm().executeTransaction(realm -> {
            RealmQuery<GroupSession> query = realm.where(GroupSession.class);
            RealmResults<GroupSession> groupSessions = query.findAll();
            if(groupSessions != null) {
                groupSessions.deleteAllFromRealm();
            }
        });
    }


}
