/*
 * Receives chat events and end-to-end encrypted mail, writes their effects into the Realm
 * database, and sends outgoing messages from a bounded in-memory queue backed by an offline store.
 * Incoming handlers post their Realm work to the main thread through runOnMain. When a sender,
 * member or conversation is missing locally, they first fetch it through token-authorized RxJava
 * calls. Outgoing messages enter through enqueueMessage and are drained by MessageQueueConsumer on
 * its own thread, one request at a time: the head stays queued until a success or failure handler
 * removes it. Group mail that arrives before its sender key is parked in pendingGroupMail and
 * replayed once processSessionMail saves that key. Most subscriptions go into one
 * CompositeDisposable, which stop() clears together with the consumer thread and the offline
 * store.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrelix.chat_implementation.activities.HandleFailedToSendPushNotification;
import com.elrelix.chat_implementation.activities.HandleResendMessageClickActivity;
import com.elrelix.chat_implementation.models.ContactModel;
import com.elrelix.chat_implementation.models.PhoneContact;
import com.elrelix.chat_implementation.models.RequestContact;
import com.elrelix.chat_implementation.models.conversation.Conversation;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;
import com.elrelix.chat_implementation.models.conversation.LastActivity;
import com.elrelix.chat_implementation.models.conversation.Member;
import com.elrelix.chat_implementation.models.e2ee.GroupSession;
import com.elrelix.chat_implementation.models.e2ee.SenderKey;
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest;
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest;
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest;
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest;
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse;
import com.elrelix.chat_implementation.models.e2ee.response.Mail;
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText;
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader;
import com.elrelix.chat_implementation.models.e2ee.response.MailSender;
import com.elrelix.chat_implementation.models.e2ee.response.NewMailEvent;
import com.elrelix.chat_implementation.models.messages.ChatUser;
import com.elrelix.chat_implementation.models.messages.Mention;
import com.elrelix.chat_implementation.models.messages.Message;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;
import retrofit2.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.UntrustedIdentityException;
import org.whispersystems.libsignal.ecc.Curve;
import org.whispersystems.libsignal.protocol.CiphertextMessage;

public class ChatService implements ChatTransport {

    /**
     * The queue head is the message currently being sent. The consumer only peeks it, and it is
     * removed when that send succeeds or finally fails, so nothing behind it starts earlier.
     */
    public BlockingQueue<QueuedMessage> messageQueue;
    /**
     * One consumer object is reused for every thread started by the constructor or by
     * enqueueMessage, so currentMessageId survives across threads.
     */
    public MessageQueueConsumer consumer;
    /**
     * Set to null by MessageQueueConsumer.run when it drains the queue and exits, and by stop.
     * enqueueMessage tests it to decide whether a new thread must be started.
     */
    public Thread consumerThread;
    public Context context;
    /**
     * Maps a message id to the id of its failure notification, so resendMessage and
     * removeSentMessage can cancel it later. The map is static, so every ChatService instance
     * shares it.
     */
    public static HashMap<String, Integer> notificationIds = new HashMap<>();
    /**
     * Persists outgoing messages while they are queued. Entries are deleted on a successful send
     * or on final failure, and whatever is left is reloaded into the queue by the constructor.
     */
    public OfflineStore offlineStore;
    /**
     * Group mail that could not be decrypted yet, keyed by conversation id, a colon and the sender
     * device id. For example, conversation "c1" and device 7 give the key "c1:7".
     * processQueuedMail drains one key once a sender key for it has been saved.
     */
    public SimpleArrayMap<String, ArrayList<Mail>> pendingGroupMail;

    public CompositeDisposable disposables;
    /**
     * Set once by getInstance and never reset in this class.
     */
    public static ChatService instance = null;

    public void clearConversation(String conversationId) {
        // The Realm work is posted to the main thread here, so onNewMail can call this directly
        // for type 2 mail without wrapping it in runOnMain.
        runOnMain(() -> ChatRealmRepository.clearConversation(conversationId));
    }

    public void refreshConversation(String conversationId) {
        // Only refetches the conversation from the server; nothing local is changed first.
        refreshConversationDetails(conversationId);
    }

    public void removeConversation(String conversationId) {
        runOnMain(() -> ChatRealmRepository.removeSelfFromGroup(conversationId));
    }

    public ChatService(Context context) {
        this.context = context;
        // Fixed capacity of 1024. offer returns false instead of blocking when the queue is full,
        // and the message is then not queued.
        this.messageQueue = new ArrayBlockingQueue<QueuedMessage>(1024);
        pendingGroupMail = new SimpleArrayMap<>();

        this.disposables = new CompositeDisposable();

        // No field initializer sets offlineStore, so this test always passes inside the
        // constructor and a new store is always created.
        if (offlineStore == null) {
            offlineStore = new OfflineStore(context);

        }
        // Messages left in the offline store by an earlier run are put back into the queue before
        // any new ones. Entries beyond the 1024 capacity are refused by offer and remain only in
        // the store. A read failure is printed and the service still starts.
        try {
            ArrayList<QueuedMessage> offlineMessages = offlineStore.getAll();
            if (offlineMessages != null && offlineMessages.size() > 0) {
                Logger.info("Chat_SocketIO", "offlineMessages:" + offlineMessages.size());
                for (QueuedMessage chatMessage : offlineMessages) {
                    messageQueue.offer(chatMessage);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The thread starts at once. With an empty queue, run returns immediately and nulls
        // consumerThread, and the next enqueueMessage starts a fresh thread.
        consumer = new MessageQueueConsumer(messageQueue);
        consumerThread = new Thread(consumer);
        consumerThread.start();
    }

    /**
     * Lazy singleton. synchronized stops two threads from creating two services, each with its own
     * consumer thread over a separate queue. Only the first caller's context is kept; later
     * context arguments are ignored.
     */
    public static synchronized ChatService getInstance(Context context) {
        if (instance == null) {
            instance = new ChatService(context);
        }

        return instance;
    }


    /**
     * Encryption type 0 takes the pairwise path through createSecureMessage. Any other value is
     * treated as group mail, which needs a locally stored group session.
     */
    @SuppressLint("CheckResult")
    public final void decryptMail(Mail mail) {
        if (mail.getHeader().getEncryptionTypeId() == 0) {
            // doOnComplete deletes the mail from the server only when the stream finishes without
            // error. On error the mail stays on the server, and a HandleMailFailed event carrying
            // the error text is sent instead.
            disposables.add(createSecureMessage(mail)
                    .doOnComplete(() -> acknowledgeMail(mail))
                    .subscribe((Consumer<Message>) message -> {
                        // A null result is turned into an exception so that it reaches the error
                        // consumer below and is reported like any other decryption failure.
                        if (message == null) {
                            ToastUtils.show("Failed to decrypt message", Toast.LENGTH_SHORT);
                            throw new InvalidMessageException("Failed to decrypt message");
                        } else {
                            storeDecryptedMessage(message, mail);
                        }
                    }, e ->
                    {
                        e.printStackTrace();
                        ChatApplication.getInstance().sendMailToChannel(EventSection.E2EE, e.getMessage(), SignalingEvent.HandleMailFailed,
                                new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                    })
            );
        } else {
            // Same key format as pendingGroupMail, processSessionMail and processQueuedMail use:
            // conversation id, colon, sender device id.
            String sessionKey = mail.getHeader().getConversationId() + ":" + mail.getSender().getDeviceId();
            // A non-empty session id in the header is tried first; without one, the
            // conversation/device key is used. The following check repeats the lookup by key when
            // the session id was present but matched nothing.
            GroupSession groupSession = mail.getHeader().getSessionId() != null && !TextUtils.isEmpty(mail.getHeader().getSessionId()) ?
                    ChatRealmRepository.getGroupSessionBySessionId(mail.getHeader().getSessionId()) : ChatRealmRepository.getGroupSessionByPrimaryKey(sessionKey);
            if (groupSession == null && mail.getHeader().getSessionId() != null
                    && !TextUtils.isEmpty(mail.getHeader().getSessionId())) {
                groupSession = ChatRealmRepository.getGroupSessionByPrimaryKey(sessionKey);
            }
            if (groupSession != null) {

                // The target class tells the group decryptor what to build from the plaintext.
                // processDeleteMail makes the same call with DeleteMailRequest.
                disposables.add(GroupCipher.INSTANCE.decryptGroupSecureMessages(Message.class, mail)
                        .doOnComplete(() -> acknowledgeMail(mail))
                        .subscribe((Consumer<Message>) message -> {
                            if (message == null) {
                                ToastUtils.show("Failed to decrypt message", Toast.LENGTH_SHORT);
                                throw new InvalidMessageException("Failed to decrypt message");
                            } else {
                                storeDecryptedMessage(message, mail);
                            }
                        }, e ->
                        {
                            e.printStackTrace();
                            ChatApplication.getInstance().sendMailToChannel(EventSection.E2EE, e.getMessage(), SignalingEvent.HandleMailFailed,
                                    new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                        })
                );
            } else {
                // With no session the mail cannot be read yet, so it is appended to the list for
                // its key. The list is replayed in processQueuedMail after processSessionMail
                // saves a sender key for the same conversation and device.
                Logger.info("Chat_SocketIO", "Got an encrypted message on a group without session key, add it to queue");
                ArrayList<Mail> pendingMail = pendingGroupMail.get(sessionKey);
                if (pendingMail == null) {
                    pendingMail = new ArrayList<>();
                }
                pendingMail.add(mail);
                // The put is required when the list was just created. For an existing list it
                // stores the same reference again.
                pendingGroupMail.put(sessionKey, pendingMail);
            }
        }
    }

    /**
     * Handles type 3 mail. A pairwise session with the sending device is set up first, and only
     * then is the group sender key inside the mail decrypted. The mail is deleted from the server
     * once the stream completes.
     */
    public final void processSessionMail(Mail mail) {
        SessionManager sessionManager = new SessionManager();
        disposables.add(sessionManager.createSessionIfNeeded(new DeviceId(mail.getSender().getDeviceId(), new SimpleObject(mail.getSender().getObjectId(), mail.getSender().getObjectTypeId())))
                .toObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(device -> GroupCipher.INSTANCE.decryptShareGroupKeyMessages(mail))
                .doOnComplete(() -> deleteMailFromServer(mail.getId()))
                .subscribe((Consumer<SenderKey>) senderKey -> {
                    // Order matters: receipt is reported, the sender key is saved under the
                    // conversation and sender device, and only then are queued mails for that key
                    // replayed. Replaying earlier would find no session and park them again.
                    ChatApplication.getInstance().sendMailRequest(EventSection.E2EE, SignalingEvent.NewMail, new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                    ChatRealmRepository.saveSenderKey(senderKey, mail.getHeader().getConversationId(), mail.getSender().getDeviceId());

                    processQueuedMail(mail.getHeader().getConversationId() + ":" + mail.getSender().getDeviceId());
                }, (Consumer<Throwable>) e ->
                {
                    e.printStackTrace();
                    ChatApplication.getInstance().sendMailToChannel(EventSection.E2EE, e.getMessage(), SignalingEvent.HandleMailFailed,
                            new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                })
        );
    }

    public final void acknowledgeMail(Mail mail) {
        // Acknowledging a mail means deleting it from this device's server mailbox by its id.
        deleteMailFromServer(mail.getId());
    }


    public final void enqueueMessage(Message message) {
        // The offline store is written before the queue is offered the message, so the message is
        // still reloaded on the next start if the process ends before it is sent.
        QueuedMessage chatMessage = new QueuedMessage(message, message.getConversationId());

        Logger.info("Chat_SocketIO", "ChatService -> SendMess: { isInserted:" + offlineStore.insert(chatMessage) + "}");
        messageQueue.offer(chatMessage);

        // The consumer thread exits after draining the queue. A new thread is started on the same
        // consumer object so this message is picked up.
        if (consumerThread == null) {
            consumerThread = new Thread(consumer);
            consumerThread.start();
        }
    }

    public void sendMessage(Message chatMessageModel) {
        // The message is saved in Realm before it is queued, so the local row already exists when
        // markMessageSent or onSendFailed updates its status.
        ChatRealmRepository.saveMessage(chatMessageModel);
        enqueueMessage(chatMessageModel);
    }

    /**
     * Work runs on the main thread. A sender with no cached ChatUser, or one with an empty display
     * name, is fetched from the server first; otherwise the cached user is attached. In both
     * branches the message gets status 2 and the conversation id, and is stored through the
     * mention, link or plain path.
     */
    @SuppressLint("CheckResult")
    public void saveIncomingMessage(ConversationMessage conversationMessage) {
        runOnMain(() -> {
            try {
                Realm realm = ChatRealmRepository.getRealm();
                RealmQuery query = realm.where(ChatUser.class);
                query.equalTo("objectId", conversationMessage.getMessage().getChatUser().getObjectId());
                ChatUser chatUser = (ChatUser) query.findFirst();

                if (chatUser == null || TextUtils.isEmpty(chatUser.getDisplayName())) {
                    // The token is only used to sequence the request; map swaps it for the
                    // message's sender, whose object type and id select the object to fetch.
                    disposables.add(MessengerTokenManager.getToken()
                            .subscribeOn(Schedulers.io())
                            .map(token -> conversationMessage.getMessage().getChatUser())
                            .flatMap((Function) ((Function<ChatUser, Publisher>) chatUser1 -> ServiceFactory.getApiService().fetchObject(chatUser1.getObjectTypeId(), chatUser1.getObjectId())))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Response>) response -> {
                                // An unsuccessful response drops the message without storing it,
                                // and a network error is only printed.
                                if (response.isSuccessful()) {
                                    conversationMessage.getMessage().setChatUser(((ChatUserHolder) response.body()).getChatUser());
                                    conversationMessage.getMessage().setSentStatus(2);
                                    conversationMessage.getMessage().setConversationId(conversationMessage.getConversationId());
                                    // Only the first attachment gets the conversation id, sender
                                    // and message id; any further attachments are stored as they
                                    // arrived.
                                    if (!conversationMessage.getMessage().getAttachments().isEmpty()) {
                                        conversationMessage.getMessage().getAttachments().get(0).setConversationId(conversationMessage.getConversationId());
                                        conversationMessage.getMessage().getAttachments().get(0).setChatUser(conversationMessage.getMessage().getChatUser());
                                        conversationMessage.getMessage().getAttachments().get(0).setMessageId(conversationMessage.getMessage().getId());
                                    }
                                    // When there are mentions, processMentions stores the message
                                    // itself once the names are resolved, so it is not stored
                                    // again here.
                                    if (conversationMessage.getMessage().getMentions().size() > 0) {
                                        processMentions(conversationMessage);
                                    } else if (conversationMessage.getMessage().getLinks().size() > 0) {
                                        saveMessageWithLinks(conversationMessage);
                                    } else {
                                        storeMessage(conversationMessage);
                                    }

                                }
                            }, (Consumer<Throwable>) Throwable::printStackTrace));
                } else {
                    // A message with the same id that is already stored is skipped. A repeated
                    // delivery is therefore neither stored again nor counted a second time in the
                    // unread count.
                    RealmQuery messageQuery = realm.where(Message.class);
                    messageQuery.equalTo("id", conversationMessage.getMessage().getId());
                    Message message = (Message) messageQuery.findFirst();
                    if (message == null) {
                        conversationMessage.getMessage().setChatUser(chatUser);
                        conversationMessage.getMessage().setSentStatus(2);
                        conversationMessage.getMessage().setConversationId(conversationMessage.getConversationId());
                        if (!conversationMessage.getMessage().getAttachments().isEmpty()) {
                            conversationMessage.getMessage().getAttachments().get(0).setConversationId(conversationMessage.getConversationId());
                            conversationMessage.getMessage().getAttachments().get(0).setChatUser(chatUser);
                            conversationMessage.getMessage().getAttachments().get(0).setMessageId(conversationMessage.getMessage().getId());
                        }
                        if (conversationMessage.getMessage().getMentions().size() > 0) {

                            processMentions(conversationMessage);
                        } else if (conversationMessage.getMessage().getLinks().size() > 0) {
                            saveMessageWithLinks(conversationMessage);
                        } else {
                            storeMessage(conversationMessage);
                        }

                    }
                }
            } catch (Exception ex) {
                // Any exception in the cached branch, such as a null sender or missing list, ends
                // the handling with a log entry; the message is not stored.
                Logger.info("Error Parsing Message", ex.getMessage());
            }
        });
    }

    public final void saveMessageWithLinks(ConversationMessage conversationMessage) {
        // Only the first link is checked. When it has no attributes, every link is removed before
        // storing. Callers reach this only with a non-empty link list, so get(0) is in range.
        if (!conversationMessage.getMessage().getLinks().get(0).linkAttributesNotEmpty()) {
            conversationMessage.getMessage().getLinks().clear();
        }
        storeMessage(conversationMessage);
    }

    public void updateContactBlocked(BlockStatusEvent contactBlockedEvent) {
        // Sets the blocked-by-contact flag on the stored contact. The event is ignored when the
        // details are not stored or have no contact.
        runOnMain(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(ConversationDetails.class);
            query.equalTo("id", contactBlockedEvent.getConversationId());
            ConversationDetails conversationDetails = (ConversationDetails) query.findFirst();
            if (conversationDetails != null && conversationDetails.isValid() && conversationDetails.getContact() != null) {
                if (conversationDetails.getContact() != null) {
                    realm.executeTransaction(v ->
                            conversationDetails.getContact().setBlockedByContact(contactBlockedEvent.isBlocked())
                    );
                } else {
                    refreshConversationDetails(contactBlockedEvent.getConversationId());
                }
            }
        });
    }

    public void updateBlockedByContact(BlockStatusEvent contactBlockedEvent) {
        // Sets the contact-blocked flag on the stored contact. When the details exist without a
        // contact, the conversation is refetched from the server instead; the flag from this event
        // is then not applied.
        runOnMain(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(ConversationDetails.class);

            query.equalTo("id", contactBlockedEvent.getConversationId());

            ConversationDetails conversationDetails = (ConversationDetails) query.findFirst();
            if (conversationDetails != null && conversationDetails.isValid()) {
                if (conversationDetails.getContact() != null) {
                    realm.executeTransaction(v ->
                            conversationDetails.getContact().setContactBlocked(contactBlockedEvent.isBlocked())
                    );
                } else {
                    refreshConversationDetails(contactBlockedEvent.getConversationId());
                }
            }
        });
    }

    /**
     * Static bridge that MessageQueueConsumer calls from inside Realm transactions.
     */
    public static void refreshConversationOf(ChatService chatService, String conversationId) {
        chatService.refreshConversationDetails(conversationId);
    }

    public static void notifySendFailure(ChatService chatService, Message message) {
        // Static bridge used by MessageQueueConsumer's failure consumer.
        chatService.notifySendFailure(message);
    }

    public void updateContactStatus(UserStatusEvent userStatusEvent) {
        // All lookups run on the main thread: the conversation details for the user, the cached
        // contact, the pending contact request and the phone contact, each matched by the user id.
        runOnMain(() -> {
            final ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsByContactId(userStatusEvent.getUserId());
            RealmQuery contactsQuery = ChatRealmRepository.getRealm().where(ContactModel.class);
            contactsQuery.equalTo("userId", Integer.valueOf(userStatusEvent.getUserId()));
            ContactModel contactModel = (ContactModel) contactsQuery.findFirst();

            RealmQuery contactRequestsQuery = ChatRealmRepository.getRealm().where(RequestContact.class);
            contactRequestsQuery.equalTo("UserId", Integer.valueOf(userStatusEvent.getUserId()));
            RequestContact requestContact = (RequestContact) contactRequestsQuery.findFirst();

            RealmQuery fullContactsQuery = ChatRealmRepository.getRealm().where(PhoneContact.class);
            fullContactsQuery.equalTo("userId", Integer.valueOf(userStatusEvent.getUserId()));
            PhoneContact phoneContact = (PhoneContact) fullContactsQuery.findFirst();

            // Any status other than 4 removes the cached ContactModel. Status 4 is the only value
            // that keeps it, and further down it is saved again from the conversation details.
            if (contactModel != null && userStatusEvent.getStatus() != 4) {
                ChatRealmRepository.getRealm().executeTransaction(v -> contactModel.deleteFromRealm());
            }

            // Status 4 marks the phone contact connected. Any other status marks it disconnected,
            // and status 1 also resets its state to 0.
            if (phoneContact != null) {
                if (userStatusEvent.getStatus() == 4) {
                    ChatRealmRepository.getRealm().executeTransaction(v -> phoneContact.setConnected(true));
                } else {
                    ChatRealmRepository.getRealm().executeTransaction(v -> {
                        phoneContact.setConnected(false);
                        if (userStatusEvent.getStatus() == 1) {
                            phoneContact.setState(0);
                        }
                    });
                }

            }

            // With local details: status 4 saves a contact mapped from them, the contact's status
            // is written, and the pending request is handled. Without local details, the user's
            // contact conversation is fetched, stored as both details and conversation, and the
            // request and status 4 steps run on the fetched copy.
            if (conversationDetails != null) {
                if (userStatusEvent.getStatus() == 4) {
                    ChatRealmRepository.saveContact(ContactModel.Companion.mapFrom(conversationDetails));
                }

                ChatRealmRepository.getRealm().executeTransaction(v -> conversationDetails.getContact().setStatus(userStatusEvent.getStatus()));
                handleContactStatus(requestContact, conversationDetails, userStatusEvent.getStatus());
            } else {
                disposables.add(MessengerTokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getApiService().fetchContactConversation(0, 0, userStatusEvent.getUserId(), false)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Response>) response -> {
                            if (response.isSuccessful()) {
                                ChatRealmRepository.saveConversationDetails(((ConversationDetailsWrapper) response.body()).getConversationDetails());
                                ChatRealmRepository.saveConversation(Conversation.Companion.mapFrom(((ConversationDetailsWrapper) response.body()).getConversationDetails()));
                                handleContactStatus(requestContact, ((ConversationDetailsWrapper) response.body()).getConversationDetails(), userStatusEvent.getStatus());
                                if (userStatusEvent.getStatus() == 4) {
                                    ChatRealmRepository.saveContact(ContactModel.Companion.mapFrom(((ConversationDetailsWrapper) response.body()).getConversationDetails()));
                                }
                            }
                        }, (Consumer<Throwable>) Throwable::printStackTrace));

            }
        });
        // Runs as soon as the block above has been posted, not after it finishes, so the count
        // request can start before the status changes are written.
        refreshContactRequestCount();

    }

    public final void refreshContactRequestCount() {
        // The count is stored only when the response body reports success; a failure is just
        // logged.
        disposables.add(MessengerTokenManager.getToken()
                .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getV20Service().getContactRequestCount()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ContactRequestCountResponse>) response -> {
                    if (response.isHasSucceeded()) {
                        ChatRealmRepository.saveContactRequestsCount(response.getResult().getCount());
                    }
                }, throwable -> {
                    Logger.info("TAG", "Error updating countact request count from event " + ((Throwable) throwable).getLocalizedMessage());
                }));
    }

    public void onMessageEvent(ConversationEventHolder messageEvent) {
        ConversationMessage conversationMessage = new ConversationMessage();
        Message message = Message.Companion.mapFrom(messageEvent.getEvent());
        conversationMessage.setConversationId(messageEvent.getConversationId());
        conversationMessage.setMessage(message);
        // Events marked hidden from messages only update the conversation's unread count and last
        // activity, and are never stored as messages. All other events go through
        // saveIncomingMessage.
        if (messageEvent.getEvent().isHiddenFromMessages()) {
            runOnMain(() -> updateConversationActivity(conversationMessage));
        } else {
            saveIncomingMessage(conversationMessage);
        }
    }

    public void postEvent(TypingMessage typingMessage) {
        EventBus.getDefault().post(typingMessage);
    }

    public void resendMessage(String messageId, int toUserId, List<SimpleObject> toSecureGroupMembers) {
        // Any failure notification for this message is cancelled and its id forgotten before the
        // retry starts.
        if (notificationIds.containsKey(messageId)) {
            NotificationManager notificationManager = (NotificationManager) ChatApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationIds.get(messageId));
            notificationIds.remove(messageId);
        }
        Message message = ChatRealmRepository.getMessageById(messageId);
        if (message != null) {
            // Inside one transaction, the stored message gets the current time as its creation
            // date and status 1 again.
            ChatRealmRepository.getRealm().executeTransaction(v -> {
                message.setDateCreated(TimeProvider.now());
                message.setSentStatus(1);
            });
            // copyFromRealm returns an unmanaged copy. The queued object therefore does not depend
            // on the Realm instance and can be handled off the main thread.
            Message restoredMessage = ChatRealmRepository.getRealm().copyFromRealm(message);
            // A positive toUserId makes this a pairwise secure send and takes precedence.
            // Otherwise a non-empty member list makes it a group send. With neither, the copy
            // keeps whatever recipients were stored.
            if (toUserId > 0) {
                restoredMessage.setToSecureUserId(toUserId);
            } else if (toSecureGroupMembers != null && !toSecureGroupMembers.isEmpty()) {
                restoredMessage.setToSecureGroupMembers(toSecureGroupMembers);
            }
            enqueueMessage(restoredMessage);
        }
    }

    public final void storeDecryptedMessage(Message message, Mail mail) {
        // MailDecrypted is reported first. The sender, creation time and conversation id are then
        // taken from the mail envelope and overwrite any values in the decrypted payload.
        ChatApplication.getInstance().sendMailRequest(EventSection.E2EE,
                SignalingEvent.MailDecrypted,
                new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
        message.setChatUser(ChatUser.Companion.mapFrom(mail.getSender()));
        message.setDateCreated(mail.getDateCreated());
        message.setConversationId(mail.getHeader().getConversationId());
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setConversationId(mail.getHeader().getConversationId());
        conversationMessage.setMessage(message);

        saveIncomingMessage(conversationMessage);
    }

    public void updateMuteEndDate(ConversationMuteSettings muteSettings) {
        // Ignored when the conversation details are not stored; no refetch is requested.
        runOnMain(() -> {
            RealmQuery query = ChatRealmRepository.getRealm().where(ConversationDetails.class);

            query.equalTo("id", muteSettings.getConversationId());

            final ConversationDetails conversationDetails = (ConversationDetails) query.findFirst();

            if (conversationDetails == null || !conversationDetails.isValid()) {
                return;
            }
            ChatRealmRepository.getRealm().executeTransaction(v ->
                    conversationDetails.setMuteEndDate(muteSettings.getMuteEndDate()));

        });
    }

    public void updateConversationName(ConversationInfo conversationInfo) {
        // The Conversation row is renamed, and for type 0 conversations so is the ChatUser of the
        // contact. The ConversationDetails row is renamed separately, even when no Conversation
        // row exists.
        runOnMain(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(Conversation.class);
            query.equalTo("id", conversationInfo.getConversationId());
            final Conversation conversation = (Conversation) query.findFirst();
            if (conversation != null && conversation.isValid()) {
                realm.executeTransaction(v -> conversation.setName(conversationInfo.getName()));
                // The contact's object id is an int while ChatUser.objectId is compared as a
                // string, so it is converted before querying.
                if (conversation.getTypeId() == 0) {
                    RealmQuery userQuery = realm.where(ChatUser.class);
                    userQuery.equalTo("objectId", Integer.toString(conversation.getContact().getObjectId()));
                    ChatUser chatUser = (ChatUser) userQuery.findFirst();
                    if (chatUser != null) {
                        realm.executeTransaction(v -> chatUser.setDisplayName(conversationInfo.getName()));
                    }

                }
            }
            RealmQuery conversationDetailsQuery = realm.where(ConversationDetails.class);

            conversationDetailsQuery.equalTo("id", conversationInfo.getConversationId());

            final ConversationDetails conversationDetails = (ConversationDetails) conversationDetailsQuery.findFirst();
            if (conversationDetails == null || !conversationDetails.isValid()) {
                return;
            }
            realm.executeTransaction(v -> conversationDetails.setName(conversationInfo.getName()));
        });
    }

    @SuppressLint("CheckResult")
    public void updateConversationPicture(PictureUpdateEvent pictureUpdateEvent) {
        runOnMain(() -> {
            // One URL is built from the event's picture path with size tier 1. It becomes the
            // conversation picture, the contact user's picture and thumbnail for type 0
            // conversations, and the details picture.
            MediaUrlBuilder.Builder builder = MediaUrlBuilder.Builder.Companion.create(0);
            builder.setPath(pictureUpdateEvent.getPicture());
            builder.setSizeTier(1);
            String path = builder.build();
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(Conversation.class);
            query.equalTo("id", pictureUpdateEvent.getConversationId());
            final Conversation conversation = (Conversation) query.findFirst();
            if (conversation != null && conversation.isValid()) {
                realm.executeTransaction(v -> conversation.setPicture(path));
                if (conversation.getTypeId() == 0) {
                    RealmQuery userQuery = realm.where(ChatUser.class);
                    userQuery.equalTo("objectId", Integer.toString(conversation.getContact().getObjectId()));
                    ChatUser chatUser = (ChatUser) userQuery.findFirst();
                    if (chatUser != null) {
                        realm.executeTransaction(v -> {
                            chatUser.setPicture(path);
                            chatUser.setPictureThumbnail(path);
                        });
                    }

                }
            }
            RealmQuery queryDetails = realm.where(ConversationDetails.class);

            queryDetails.equalTo("id", pictureUpdateEvent.getConversationId());

            final ConversationDetails conversationDetails = (ConversationDetails) queryDetails.findFirst();
            if (conversationDetails == null || !conversationDetails.isValid()) {
                return;
            }
            realm.executeTransaction(v -> conversationDetails.setPicture(path));

        });
    }

    @SuppressLint("CheckResult")
    public void addNewMembers(ConversationDraft conversationDraft) {
        // New members of a conversation that is not stored locally are ignored.
        runOnMain(() -> {
            Conversation conversation = ChatRealmRepository.getConversationById(conversationDraft.getConversationId());
            if (conversation == null || !conversation.isValid()) {
                return;
            }
            for (Member member : conversationDraft.getNewMembers()) {
                member.setConversationId(conversationDraft.getConversationId());
                // A member whose ChatUser is cached is saved at once. Otherwise the user is
                // fetched with object type 0, and the member is saved only after the user. No
                // member is stored here before its user row, and a failed fetch stores neither.
                ChatUser chatUser = ChatRealmRepository.getChatUserById(member.getObjectId());
                if (chatUser != null) {
                    ChatRealmRepository.saveMember(member);
                } else {
                    disposables.add(MessengerTokenManager.getToken()
                            .subscribeOn(Schedulers.io())
                            .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getApiService().fetchObject(0, member.getObjectId())))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Response>) response -> {
                                if (response.isSuccessful()) {
                                    ChatRealmRepository.saveChatUser(((ChatUserHolder) response.body()).getChatUser());
                                    ChatRealmRepository.saveMember(member);
                                }
                            }, (Consumer<Throwable>) Throwable::printStackTrace));
                }
            }
        });
    }

    /**
     * Same routing as decryptMail, but the decrypted payload is a DeleteMailRequest, applied
     * through applyDeleteRequest. Group deletes without a session are parked in the same
     * pendingGroupMail lists as ordinary group mail.
     */
    @SuppressLint("CheckResult")
    public final void processDeleteMail(Mail mail) {
        if (mail.getHeader().getEncryptionTypeId() == 0) {
            disposables.add(createDeleteMessage(mail)
                    .doOnComplete(() -> deleteMailFromServer(mail.getId()))
                    .subscribe((Consumer<DeleteMailRequest>) deleteMailRequest -> {
                        // MailDecrypted is reported before the delete is applied, the same order
                        // storeDecryptedMessage uses for messages.
                        ChatApplication.getInstance().sendMailRequest(EventSection.E2EE, SignalingEvent.MailDecrypted, new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));

                        applyDeleteRequest(deleteMailRequest);
                    }, e ->
                    {
                        e.printStackTrace();
                        ChatApplication.getInstance().sendMailToChannel(EventSection.E2EE, e.getMessage(), SignalingEvent.HandleMailFailed,
                                new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                    })
            );
        } else {
            String sessionKey = mail.getHeader().getConversationId() + ":" + mail.getSender().getDeviceId();
            GroupSession groupSession = mail.getHeader().getSessionId() != null && !TextUtils.isEmpty(mail.getHeader().getSessionId()) ?
                    ChatRealmRepository.getGroupSessionBySessionId(mail.getHeader().getSessionId()) : ChatRealmRepository.getGroupSessionByPrimaryKey(sessionKey);
            if (groupSession == null && mail.getHeader().getSessionId() != null
                    && !TextUtils.isEmpty(mail.getHeader().getSessionId())) {
                groupSession = ChatRealmRepository.getGroupSessionByPrimaryKey(sessionKey);
            }
            if (groupSession != null) {
                disposables.add(GroupCipher.INSTANCE.decryptGroupSecureMessages(DeleteMailRequest.class, mail)
                        .doOnComplete(() -> deleteMailFromServer(mail.getId()))
                        .subscribe((Consumer<DeleteMailRequest>) deleteMailRequest -> {
                            ChatApplication.getInstance().sendMailRequest(EventSection.E2EE, SignalingEvent.MailDecrypted, new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));

                            applyDeleteRequest(deleteMailRequest);
                        }, e ->
                        {
                            e.printStackTrace();
                            ChatApplication.getInstance().sendMailToChannel(EventSection.E2EE, e.getMessage(), SignalingEvent.HandleMailFailed,
                                    new InsertMailRequest(mail, SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
                        })
                );
            } else {
                Logger.info("Chat_SocketIO", "Got a delete encrypted message on a group without session key, add it to queue");
                ArrayList<Mail> pendingMail = pendingGroupMail.get(sessionKey);
                if (pendingMail == null) {
                    pendingMail = new ArrayList<>();
                }
                pendingMail.add(mail);
                pendingGroupMail.put(sessionKey, pendingMail);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void deleteObjects(ConversationContent objectsEvent) {
        // Nothing happens when the conversation is not stored. Otherwise each listed object that
        // is a member of it is removed, and objects that are not members are skipped.
        runOnMain(() -> {
            RealmQuery query = ChatRealmRepository.getRealm().where(Conversation.class);

            query.equalTo("id", objectsEvent.getConversationId());

            final Conversation conversationDetails = (Conversation) query.findFirst();

            if (conversationDetails == null || !conversationDetails.isValid()) {
                return;
            }
            for (SimpleObject object : objectsEvent.getObjects()) {
                Member member = ChatRealmRepository.getMember(object.getObjectId(), objectsEvent.getConversationId());
                if (member != null) ChatRealmRepository.removeMember(member.getId(), objectsEvent.getConversationId());
            }
        });
    }

    public void deleteMessage(DeleteMessageRequest deleteMessageRequest) {
        runOnMain(() -> {
            // Delete-for-everyone keeps the row and marks it deleted. A local delete removes the
            // row.
            if (deleteMessageRequest.getDeleteForEveryone()) {
                ChatRealmRepository.markMessageDeleted(deleteMessageRequest.getMessageId(), deleteMessageRequest.getConversationId());
            } else {
                ChatRealmRepository.deleteMessage(deleteMessageRequest.getMessageId(), deleteMessageRequest.getConversationId());
            }
        });
    }

    public final void processQueuedMail(String currentKey) {
        // A key with no parked mail does nothing but the removal below.
        ArrayList<Mail> mails = pendingGroupMail.get(currentKey);
        if (mails != null) {
            Logger.info("Chat_SocketIO", "Got a session key -> " + currentKey + ". Process queued messages -> " + mails.size());
            // process queued mails in chain-key counter order
            Collections.sort(mails, (mail1, mail2) -> (mail1.getCipherText().getCounter().compareTo(
                    mail2.getCipherText().getCounter())));
            for (Mail mail : mails) {
                decryptMail(mail);
            }
        }
        // Runs after the loop, so the list for this key is discarded once its mails have been
        // handed to decryptMail.
        pendingGroupMail.remove(currentKey);
    }

    public void updateLastActivity(ConversationActivityState conversationDetailsActivity) {
        // The four fields are copied into the existing LastActivity object rather than replacing
        // it. A conversation that is not stored locally is refetched in full instead.
        runOnMain(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(Conversation.class);

            query.equalTo("id", conversationDetailsActivity.getConversationId());

            Conversation conversation = (Conversation) query.findFirst();
            if (conversation != null && conversation.isValid()) {
                realm.executeTransaction(v -> {
                    LastActivity lastActivity = conversationDetailsActivity.getActivity();
                    conversation.getLastActivity().setContent(lastActivity.getContent());
                    conversation.getLastActivity().setTime(lastActivity.getTime());
                    conversation.getLastActivity().setId(lastActivity.getId());
                    conversation.getLastActivity().setTypeId(lastActivity.getTypeId());
                });
            } else {
                refreshConversationDetails(conversationDetailsActivity.getConversationId());
            }
        });
    }

    public void updateUnreadCount(ConversationSummary conversationDetailsActivity) {
        // The event's count replaces the local value. Conversations that are not stored are
        // ignored and not refetched.
        runOnMain(() -> {
            Realm realm = ChatRealmRepository.getRealm();
            RealmQuery query = realm.where(Conversation.class);

            query.equalTo("id", conversationDetailsActivity.getConversationId());

            Conversation conversation = (Conversation) query.findFirst();
            if (conversation != null && conversation.isValid()) {
                realm.executeTransaction(v -> conversation.setUnreadMessagesCount(conversationDetailsActivity.getUnreadMessagesCount()));
            }
        });
    }

    public final Flowable<Message> createSecureMessage(Mail mail) {
        SessionManager sessionManager = new SessionManager();

        // Decryption is chained after createSessionIfNeeded for the sending device, so it starts
        // only after that step has emitted the device.
        return sessionManager.createSessionIfNeeded(new DeviceId(mail.getSender().getDeviceId(), new SimpleObject(mail.getSender().getObjectId(), mail.getSender().getObjectTypeId())))
                .flatMap((Function<DeviceId, Publisher<? extends Message>>) device -> SecureMailDecryptor.INSTANCE.decryptSecureMessages(mail));
    }

    public final void storeMessage(ConversationMessage conversationMessage) {
        // insertOrUpdate replaces an existing row with the same primary key. The conversation's
        // unread count and last activity are then updated, and a MessageHolder is posted on
        // EventBus for subscribers.
        ChatRealmRepository.getRealm().executeTransaction(v -> v.insertOrUpdate(conversationMessage.getMessage()));

        updateConversationActivity(conversationMessage);
        EventBus.getDefault().post(new MessageHolder(conversationMessage.getMessage()));

    }

    @SuppressLint("CheckResult")
    public final void deleteMailFromServer(String mailId) {
        // Deletes by this device's e2ee id and the mail id. The result is only logged, so a failed
        // delete leaves the mail on the server.
        disposables.add(ServiceFactory.getApiService().deleteMail(SessionPreferences.getE2eeDeviceId(), mailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Response<ResponseBody>>) response -> {
                    if (response.isSuccessful()) {
                        Logger.info("TAG", "Mail deleted from server");
                    } else {
                        Logger.error("TAG", "Mail fail to delete " + response.errorBody());
                    }
                }, Throwable::printStackTrace));
    }


    // region MENTIONS
    @SuppressLint("CheckResult")
    public final void processMentions(ConversationMessage conversationMessage) {
        // Each mention is resolved from the ChatUser cache or from the server, and toList waits
        // for all of them. The message is stored only once, with the names already set on its
        // mention objects. An error in any lookup leaves the message unstored, and this
        // subscription is not held in disposables.
        Observable.just(conversationMessage.getMessage().getMentions())
                .flatMapIterable(ChatService::asIterable)
                .flatMap((Function) (Function<Mention, Observable>) this::resolveMention)
                // merge multiple mentions as one
                .toList()
                .subscribe(multipleMentions -> storeMessage(conversationMessage), error -> ((Throwable) error).printStackTrace());
    }

    @SuppressLint("CheckResult")
    public final Observable<Mention> resolveMention(Mention mention) {
        // A cache hit needs a ChatUser with a non-empty display name. The name is then set right
        // away and the mention is emitted without a network call.
        Realm realm = ChatRealmRepository.getRealm();
        RealmQuery query = realm.where(ChatUser.class);
        query.equalTo("objectId", mention.getObjectId());
        ChatUser user = (ChatUser) query.findFirst();
        if (user != null && !TextUtils.isEmpty(user.getDisplayName())) {
            Logger.info("TAG", "User for mention ${user.displayName} found in cache");
            mention.setName(user.getDisplayName());
            return Observable.just(mention);
        } else {
            // On a cache miss the user is fetched by the mention's object type and id, and the
            // static resolveMention overload caches the user and copies the name.
            return MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getApiService().fetchObject(mention.getObjectTypeId(), mention.getObjectId())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(response -> resolveMention(mention, (Response) response))
                    .toObservable();
        }
    }
    //endregion

    @SuppressLint("CheckResult")
    public final void updateConversationActivity(ConversationMessage message) {
        // The unread count is reset to 0 when either MessagePreviewFormatter check matches the
        // current user; otherwise it grows by one, for example 3 becomes 4. The conversation is
        // un-cleared, and its last activity takes the four fields of message.toActivity().
        Conversation conversation = ChatRealmRepository.getConversationById(message.getConversationId());
        if (conversation != null) {
            ChatRealmRepository.getRealm().executeTransaction(v -> {
                if (MessagePreviewFormatter.isCurrentUserEmail(message.getConversationId())
                        || MessagePreviewFormatter.isCurrentUserId(message.getMessage().getChatUser().getObjectId())) {
                    conversation.setUnreadMessagesCount(0);
                } else {
                    conversation.setUnreadMessagesCount(conversation.getUnreadMessagesCount() + 1);
                }

                conversation.setCleared(false);
                LastActivity lastActivity = message.toActivity();
                conversation.getLastActivity().setContent(lastActivity.getContent());
                conversation.getLastActivity().setTime(lastActivity.getTime());
                conversation.getLastActivity().setId(lastActivity.getId());
                conversation.getLastActivity().setTypeId(lastActivity.getTypeId());
            });
        } else {
            // A conversation not stored locally is fetched from the server with this message as
            // its last activity.
            fetchConversationWithActivity(message);
        }
    }

    @SuppressLint("CheckResult")
    public final void fetchConversationWithActivity(ConversationMessage message) {
        // After observeOn, the map runs on the main thread. It gives the fetched details this
        // message's activity and un-clears them, and then the details and a Conversation mapped
        // from them are written together. Not held in disposables.
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getApiService().fetchConversationDetails(message.getConversationId())))
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> {
                    ConversationDetails conversationDetails = ((ConversationDetailsWrapper) ((Response) response).body()).getConversationDetails();
                    conversationDetails.setCleared(false);
                    LastActivity lastActivity = message.toActivity();
                    conversationDetails.getLastActivity().setContent(lastActivity.getContent());
                    conversationDetails.getLastActivity().setTime(lastActivity.getTime());
                    conversationDetails.getLastActivity().setId(lastActivity.getId());
                    conversationDetails.getLastActivity().setTypeId(lastActivity.getTypeId());
                    return conversationDetails;
                })
                .subscribe((Consumer<ConversationDetails>) conversationDetails -> {
                    ChatRealmRepository.getRealm().executeTransaction(v -> {
                        v.insertOrUpdate(conversationDetails);
                        v.insertOrUpdate(Conversation.Companion.mapFrom(conversationDetails));
                    });
                }, e -> {
                    ((Throwable) e).printStackTrace();
                });

    }

    @SuppressLint("CheckResult")
    public final void refreshConversationDetails(String conversationId) {
        // Two requests run in sequence: the conversation details, then the conversation URLs
        // endpoint. The body of the second response supplies the last activity that replaces the
        // one in the details. Details and the mapped Conversation are then written in one
        // transaction on the main thread.
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<String, Publisher>) s -> ServiceFactory.getApiService().fetchConversationDetails(conversationId)))
                .map(conversationDetailsResponse -> ((ConversationDetailsWrapper) ((Response) conversationDetailsResponse).body()).getConversationDetails())
                .flatMap((Function) ((Function<ConversationDetails, Publisher>) conversationDetails -> ServiceFactory.getApiService().fetchConversationUrls(conversationId)
                        .subscribeOn(Schedulers.io())
                        .map(response -> withLastActivity(conversationId, conversationDetails, (Response) response))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ConversationDetails>) conversationDetails ->
                                ChatRealmRepository.getRealm().executeTransaction(v -> {
                                    v.insertOrUpdate(conversationDetails);
                                    v.insertOrUpdate(Conversation.Companion.mapFrom(conversationDetails));
                                }),
                        (Consumer<Throwable>) Throwable::printStackTrace);

    }

    public static ConversationDetails withLastActivity(String conversationId, ConversationDetails conversationDetails, Response response) throws Exception {
        // The activity comes from a separate response, so it is tagged with the conversation id
        // before being attached to the details.
        LastActivity lastActivity = ((ConversationSummary2) response.body()).getLastActivity();
        lastActivity.setConversationId(conversationId);
        conversationDetails.setLastActivity(lastActivity);
        return conversationDetails;
    }

    public void removeSentMessage(BlockingQueue<QueuedMessage> queue, String messageID) {
        // The head is removed only if it is this message, so a completion cannot pop a different
        // message. The offline copy and any failure notification are removed either way.
        QueuedMessage queuedMessage = queue.peek();
        if (queuedMessage != null) {
            if (queuedMessage.getChatMessageModel().getId().equals(messageID)) {
                queue.poll();
            }
        }
        offlineStore.delete(messageID);

        if (notificationIds != null && !notificationIds.isEmpty() && notificationIds.containsKey(messageID)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationIds.get(messageID));
            notificationIds.remove(messageID);
        }
    }

    public void removeQueuedMessage(BlockingQueue<QueuedMessage> queue, String messageID) {
        // Same head check as removeSentMessage, but the offline store and notifications are left
        // untouched.
        QueuedMessage queuedMessage = queue.peek();
        if (queuedMessage != null) {
            if (queuedMessage.getChatMessageModel().getId().equals(messageID)) {
                queue.poll();
            }
        }
    }

    public final void notifySendFailure(Message messageModel) {
        // No notification is shown when ChatApplication has no user info.
        if (ChatApplication.getInstance().getUserInfo() == null) {
            return;
        }

        // Ids start at 10 and follow the map size. With an empty map the first failure gets 10 and
        // the next 11. Notifying again for a message already in a one-entry map gives it 11.
        notificationIds.put(messageModel.getId(), notificationIds.size() + 10);
        Intent intent = new Intent(context, HandleResendMessageClickActivity.class);
        intent.putExtra("messageId", messageModel.getId());
        intent.putExtra("conversationId", messageModel.getConversationId());

        // The Resend action opens HandleResendMessageClickActivity with the message and
        // conversation ids. Dismissing the notification broadcasts the conversation id to
        // HandleFailedToSendPushNotification. Both request codes are the current time truncated to
        // int.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, 0);

        Intent nextIntent = new Intent(context, HandleFailedToSendPushNotification.class);
        nextIntent.putExtra("conversationId", messageModel.getConversationId());
        PendingIntent dismissIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), nextIntent, 0);
        // The sound is the app's own raw/notify resource.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notify");

        // The preview is built from the message content and attachments, with an empty sender name
        // and no mentions.
        String ticker = MessagePreviewFormatter.buildPreview(messageModel.getContent(), "", String.valueOf(ChatApplication.getInstance().getProfileUserId()), new RealmList<Mention>(), messageModel.getAttachments());
        String title = "Message not sent";
        String message = ticker;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(HtmlUtils.unescapeHtmlEntities(message));
        builder.setColor(Color.parseColor("#0095da"));
        // The light is on for 400 ms and off for 4000 ms.
        builder.setLights(Color.parseColor("#0095da"), 400, 4000);
        builder.setSmallIcon(DrawableIds.ic_notification_logo);
        builder.setSound(soundUri);
        builder.setDeleteIntent(dismissIntent);
        builder.addAction(0, "Resend", contentIntent);

        // Alternating millisecond durations, starting with a 200 ms wait before the first
        // vibration.
        builder.setVibrate(new long[]{200, 200, 200, 200});
        builder.setAutoCancel(true);

        // Posted under the id stored above, which resendMessage and removeSentMessage use to
        // cancel it.
        NotificationManagerCompat.from(context).notify(notificationIds.get(messageModel.getId()), builder.build());
    }

    @SuppressLint("CheckResult")
    public void updatePinned(ConversationSettings conversationSettings) {
        // For a conversation not stored locally, only a refetch is requested, and the pin value
        // from this event is not applied.
        runOnMain(() -> {
            final Conversation conversation = ChatRealmRepository.getConversationById(conversationSettings.getConversationId());
            if (conversation != null && conversation.isValid()) {
                ChatRealmRepository.setConversationPinned(conversation.getId(), conversationSettings.isPinned());
            } else {
                refreshConversationDetails(conversationSettings.getConversationId());
            }
        });
    }

    public static Mention resolveMention(Mention mention, Response response) throws Exception {
        // On an unsuccessful response the mention keeps its previous name. On success the fetched
        // user is also cached, so later mentions of the same user hit the cache.
        if (response.isSuccessful()) {
            ChatRealmRepository.saveChatUser(((ChatUserHolder) response.body()).getChatUser());
            mention.setName(((ChatUserHolder) response.body()).getChatUser().getDisplayName());
        }
        return mention;
    }

    public final void handleContactStatus(RequestContact requestContact, ConversationDetails conversationDetails, int userStatus) {
        // Runs in one transaction. Case 2 has no break: it inserts a RequestContact built from the
        // details and then falls into the 1/4 branch, which deletes the previously stored request
        // if there was one. Any other status changes nothing.
        ChatRealmRepository.getRealm().executeTransaction(v -> {
            switch (userStatus) {
                case 2:
                    v.insertOrUpdate(new RequestContact(conversationDetails));
                case 1:
                case 4:
                    if (requestContact != null) {
                        requestContact.deleteFromRealm();
                    }
            }
        });
    }

    public final void runOnMain(Runnable action) {
        // The action is always queued on the main looper, even from the main thread, so it runs
        // after the caller returns rather than inline.
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static Iterable asIterable(RealmList mentions) throws Exception {
        // Lets flatMapIterable in processMentions treat the RealmList of mentions as an Iterable.
        return mentions;
    }

    /**
     * Each mail is reported with a NewMail signaling request before it is routed by header type.
     * Type 0 is decrypted as a message, 1 as a delete, 2 clears the conversation, and 3 carries a
     * group sender key. Any other type is only reported.
     */
    @SuppressLint("CheckResult")
    public void onNewMail(NewMailEvent newMailEvent) {

        Logger.info("TAG", "Message arrived " + newMailEvent);
        if (newMailEvent != null && newMailEvent.getMail() != null) {
            ChatApplication.getInstance().sendMailRequest(EventSection.E2EE, SignalingEvent.NewMail,
                    new InsertMailRequest(newMailEvent.getMail(), SessionPreferences.getE2eeDeviceId(), ChatApplication.getInstance().getProfileUserId()));
            if (newMailEvent.getMail().getHeader().getTypeId() == 0) {
                runOnMain(() -> decryptMail(newMailEvent.getMail()));
            } else if (newMailEvent.getMail().getHeader().getTypeId() == 1) {
                runOnMain(() -> processDeleteMail(newMailEvent.getMail()));
            } else if (newMailEvent.getMail().getHeader().getTypeId() == 2) {
                clearConversation(newMailEvent.getMail().getHeader().getConversationId());
            } else if (newMailEvent.getMail().getHeader().getTypeId() == 3) {
                runOnMain(() -> processSessionMail(newMailEvent.getMail()));
            }
        }
    }

    /**
     * Sends queued messages one at a time. A message is marked in currentMessageId when its
     * request starts, and it leaves the queue only when a success or failure handler removes it,
     * which lets run start the next head.
     */
    class MessageQueueConsumer implements Runnable {
        public final BlockingQueue<QueuedMessage> queue;
        /**
         * Id of the message whose send is in flight; null when none is running. run uses it to
         * avoid starting the same head twice.
         */
        public String currentMessageId;

        public MessageQueueConsumer(BlockingQueue<QueuedMessage> queueIn) {
            this.queue = queueIn;
            currentMessageId = null;
        }

        @SuppressLint("CheckResult")
        public final void sendQueuedMessage(QueuedMessage queuedMessage) {
            // The ChatUser is cleared from the model before it is serialized into the request.
            queuedMessage.getChatMessageModel().setChatUser(null);
            // retryWhen only sees network errors; an HTTP error arrives as a Response. Error n is
            // paired with n from the range 1 to 12. Below 12, a 5-second timer resubscribes; the
            // 12th error becomes a RuntimeException. That allows at most 12 attempts with 11
            // waits, about 55 seconds, and the token is fetched again on each retry.
            getDisposables(ChatService.this).add(MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function) ((Function<String, Publisher>) s -> ServiceFactory.getApiService()
                            .resendMessage(queuedMessage.getConversationId(), queuedMessage.getChatMessageModel())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(errors -> ((Flowable<Throwable>) errors)
                            .zipWith(Flowable.range(1, 12), (Throwable throwable, Integer integer) -> {
                                Logger.debug("Chat_SocketIO", "zipWith, call, attempt " + integer);
                                return integer;
                            })
                            .flatMap((Function) ((Function<Integer, Publisher>) integer -> {
                                Logger.debug("Chat_SocketIO", "flatMap, call, repeatAttempt " + integer);
                                if (integer < 12) {
                                    return Flowable.timer(5L, TimeUnit.SECONDS);
                                }
                                return Flowable.error(new RuntimeException());
                            }))
                    )
                    .subscribe((Consumer<Response>) response -> {
                        // A successful send updates status and conversation from the server's copy
                        // of the message. An error response is parsed by handleSendResponse.
                        if (response.isSuccessful()) {
                            markMessageSent(response);
                        } else {
                            handleSendResponse(queuedMessage, response);
                        }
                    }, throwable -> {
                        // Retries are exhausted: a failure notification is shown and onSendFailed
                        // releases the head.
                        notifySendFailure(ChatService.this, queuedMessage.getChatMessageModel());
                        Logger.info("Chat_SocketIO", "MessageQueueConsumer failed to send -> " + currentMessageId);
                        onSendFailed();
                    }));
        }

        /**
         * The error body is parsed into an ErrorReport. The head is removed before the report is
         * examined, so the queue moves on whatever the code is. currentMessageId keeps the old id,
         * but run only compares it with the new head.
         */
        public final void handleSendResponse(QueuedMessage queuedMessage, Response<MessageHolder2> response) throws IOException {
            Gson parser = new Gson();
            ErrorReport errorReport = parser.fromJson(response.errorBody().string(), ErrorReport.class);
            removeQueuedMessage(queue, currentMessageId);
            if (errorReport != null) {
                // Code 2000 always marks the message status 3, makes the conversation details
                // inactive and drops the conversation's queued messages.
                if (errorReport.getErrorCode() == 2000) {
                    ChatRealmRepository.updateMessageStatus(currentMessageId, 3);
                    final ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsById(queuedMessage.getConversationId());
                    if (conversationDetails != null) {
                        ChatRealmRepository.getRealm().executeTransaction(v ->
                                conversationDetails.setActive(false)
                        );
                    }
                    removeConversationMessages(queuedMessage, errorReport);
                } else if (errorReport.getErrorCode() == 2001) {
                    // Codes 2001 and 2002 act only while the message is still stored. They set the
                    // blocked-by-contact or contact-blocked flag, delete the message and drop the
                    // conversation's queue. Any other code marks the message status 3 and drops
                    // the queue.
                    if (ChatRealmRepository.getMessageById(currentMessageId) != null) {
                        final ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsById(queuedMessage.getConversationId());
                        ChatRealmRepository.getRealm().executeTransaction(v ->
                                conversationDetails.getContact().setBlockedByContact(true)
                        );
                        ChatRealmRepository.deleteMessageById(currentMessageId);
                        removeConversationMessages(queuedMessage, errorReport);
                    }
                } else if (errorReport.getErrorCode() == 2002) {
                    if (ChatRealmRepository.getMessageById(currentMessageId) != null) {
                        final ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsById(queuedMessage.getConversationId());
                        ChatRealmRepository.getRealm().executeTransaction(v ->
                                conversationDetails.getContact().setContactBlocked(true)
                        );
                        ChatRealmRepository.deleteMessageById(currentMessageId);
                        removeConversationMessages(queuedMessage, errorReport);
                    }
                } else {
                    if (ChatRealmRepository.getMessageById(currentMessageId) != null) {
                        ChatRealmRepository.updateMessageStatus(currentMessageId, 3);
                        removeConversationMessages(queuedMessage, errorReport);
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                // Loops until the queue is empty or the thread is interrupted. While the head is
                // the in-flight message, the loop just checks again.
                while (!queue.isEmpty() && !Thread.currentThread().isInterrupted()) {
                    QueuedMessage queuedMessage = queue.peek();
                    if (queuedMessage != null) {
                        if (currentMessageId != null && currentMessageId.equals(queuedMessage.getChatMessageModel().getId())) {
                            // request in progress
                        } else if (queuedMessage.getChatMessageModel().isSecure()) {
                            // A secure head with a non-empty group member list takes the group
                            // path; a secure head without one takes the pairwise path. A
                            // non-secure head is sent as plain JSON by sendQueuedMessage.
                            currentMessageId = queuedMessage.getChatMessageModel().getId();
                            if (queuedMessage.getChatMessageModel().getToSecureGroupMembers() != null && !queuedMessage.getChatMessageModel().getToSecureGroupMembers().isEmpty()) {
                                encryptGroupMessage(queuedMessage);
                            } else {
                                encryptAndSend(queuedMessage);
                            }
                        } else {
                            currentMessageId = queuedMessage.getChatMessageModel().getId();
                            sendQueuedMessage(queuedMessage);
                        }
                    }
                }
                // On exit, the service's thread reference is interrupted and set to null, so the
                // next enqueueMessage starts a new thread. An exception takes the same path before
                // being printed.
                if (getConsumerThread(ChatService.this) != null) {
                    getConsumerThread(ChatService.this).interrupt();
                    setConsumerThread(ChatService.this, null);
                }
            } catch (Exception ex) {
                if (getConsumerThread(ChatService.this) != null) {
                    getConsumerThread(ChatService.this).interrupt();
                    setConsumerThread(ChatService.this, null);
                }
                ex.printStackTrace();
            }
        }


        public final void markMessageSent(Response<MessageHolder2> response) {

            // Works from the message the server returned. Its id removes the head, offline copy
            // and notification, and its creation time and content become the conversation's last
            // activity.
            MessageHolder2 holder = response.body();
            ChatService.this.removeSentMessage(queue, holder.getMessage().getId());
            ChatRealmRepository.getRealm().executeTransaction(v -> {
                RealmQuery query = v.where(Message.class);
                query.equalTo("id", holder.getMessage().getId());
                final Message message = (Message) query.findFirst();
                // The local row gets status 2 only if it exists; a missing row ends the
                // transaction with no conversation update.
                if (message == null) {
                    return;
                }
                message.setSentStatus(2);
                RealmQuery conv_query = v.where(Conversation.class);
                conv_query.equalTo("id", message.getConversationId());
                final Conversation conversation = (Conversation) conv_query.findFirst();
                if (conversation != null) {
                    conversation.setCleared(false);
                    conversation.getLastActivity().setTime(holder.getMessage().getDateCreated());
                    conversation.getLastActivity().setId(holder.getMessage().getId());
                    // The preview combines the server's content with the local sender's short
                    // name, mentions and attachments.
                    String firstName = message.getChatUser().getShortName();
                    conversation.getLastActivity().setContent(MessagePreviewFormatter.buildPreview(holder.getMessage().getContent(), firstName, message.getChatUser().getObjectId(), message.getMentions(), message.getAttachments()));
                } else {
                    // A conversation not stored locally is refetched rather than created here.
                    refreshConversationOf(ChatService.this, message.getConversationId());
                }
            });
        }

        public final void onSendFailed() {
            // Order: mark status 3, drop the offline copy so the next start does not reload it,
            // pop the head if it is this message, then clear currentMessageId so run starts the
            // next head.
            ChatRealmRepository.updateMessageStatus(currentMessageId, 3);
            getOfflineStore(ChatService.this).delete(currentMessageId);
            removeQueuedMessage(queue, currentMessageId);
            currentMessageId = null;
        }

        public final void removeConversationMessages(QueuedMessage queuedMessage, ErrorReport errorReport) {
            // Every queued message of the failed conversation is removed from the offline store
            // and from the queue. ArrayBlockingQueue iterators are weakly consistent, so removing
            // during the loop does not throw. The server's error text is then shown and its stack
            // trace logged.
            getOfflineStore(ChatService.this).deleteConversation(queuedMessage.getConversationId());
            for (QueuedMessage message : queue) {
                if (message.getConversationId().equals(queuedMessage.getConversationId())) {
                    queue.remove(message);
                }
            }
            ToastUtils.show(errorReport.getErrorMessage(), Toast.LENGTH_LONG);
            Logger.error("Chat_SocketIO", errorReport.getStackTrace());
        }

        public final void encryptAndSend(QueuedMessage queuedMessage) {
            // SessionManager sets up sessions with the recipient user and returns the user's
            // devices. An empty list fails the send with a toast. Exceptions thrown by
            // encryptForDevices inside this consumer are routed to the error consumer, which also
            // calls onSendFailed.
            getDisposables(ChatService.this).add(new SessionManager().createSession(queuedMessage.getChatMessageModel().getToSecureUserId().intValue())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Response<DevicesIdsResponse>>) response -> {
                        if (response.isSuccessful()) {
                            if (!response.body().getDevices().isEmpty()) {

                                encryptForDevices(response.body().getDevices(), queuedMessage.getChatMessageModel());
                            } else {
                                onSendFailed();
                                ToastUtils.show("Contact hasn't enabled end-to-end encryption yet.", Toast.LENGTH_SHORT);
                                Logger.error("Chat_SocketIO", "Failed sending conversation. User hasn't enabled end-to-end encryption");
                            }
                        } else {
                            onSendFailed();
                            Logger.error("Chat_SocketIO", "Failed creating session with user. Please try again later!");
                        }
                    }, e ->
                    {
                        onSendFailed();
                        e.printStackTrace();
                    }));
        }

        public final void encryptGroupMessage(QueuedMessage queuedMessage) {
            // Gets the id of every device an InsertMailRequest was produced for, and travels with
            // the group mail request to insertGroupMail.
            List<Integer> failedIds = new ArrayList<>();
            GroupSessionStore store = new GroupSessionStore();

            getDisposables(ChatService.this).add(store.getOrCreateLocalGroupSession(queuedMessage.getConversationId())
                    .subscribe((Consumer<GroupSession>) groupSession -> {
                        int senderDeviceId = SessionPreferences.getE2eeDeviceId();
                        // The whole message is encrypted once with the group session's sender key
                        // and IV. The signature covers GroupCipher's hash of the ciphertext and
                        // uses this device's private identity key, decoded from Base64.
                        String json = new Gson().toJson(queuedMessage.getChatMessageModel());

                        byte[] cipherText = GroupCipher.INSTANCE.getCipherText(groupSession.getSenderKey().getKey(), groupSession.getSenderKey().getIv(), json.getBytes(StandardCharsets.UTF_8));
                        byte[] signature = Curve.calculateSignature(Curve.decodePrivatePoint(Base64Util.Companion.toByteArray(SessionPreferences.getE2eePrivateIdentityKey())), GroupCipher.INSTANCE.getHash(cipherText));
                        GetDeviceIdsRequest getDeviceIdsRequest = new GetDeviceIdsRequest(queuedMessage.getChatMessageModel().getToSecureGroupMembers());
                        // The devices of the group members are fetched and this device is filtered
                        // out. createSessionIfNeeded then yields one InsertMailRequest per
                        // remaining device, and toList gathers them all before continuing.
                        getDisposables(ChatService.this).add(MessengerTokenManager.getToken()
                                .flatMap((Function) ((Function<String, Publisher>) token -> ServiceFactory.getApiService().fetchDeviceIds(getDeviceIdsRequest)))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(response -> ((DevicesIdsResponse) ((Response) response).body()).getDevices())
                                .flatMapIterable((Function<List, Iterable>) devices -> devices)
                                .filter((Predicate<DeviceId>) deviceId -> deviceId.getId() != senderDeviceId)
                                .flatMap((Function) ((Function<DeviceId, Publisher>) deviceId -> store.createSessionIfNeeded(groupSession, deviceId, queuedMessage.getConversationId())))
                                .map((Function<InsertMailRequest, InsertMailRequest>) insertMailRequest -> {
                                    failedIds.add(Integer.valueOf(insertMailRequest.getDeviceId()));
                                    return insertMailRequest;
                                })
                                .toList()
                                .toFlowable()
                                .observeOn(Schedulers.io())
                                .flatMap((Function) ((Function<List, Publisher>) insertMailRequests -> {
                                    // Only requests that carry a mail are inserted, in one batch.
                                    // When none do, an empty string is emitted so the chain still
                                    // goes on to build the group mail.
                                    ArrayList mails = new ArrayList<>();
                                    for (Iterator iterator = insertMailRequests.iterator(); iterator.hasNext();) {
                                        InsertMailRequest mailRequest = (InsertMailRequest) iterator.next();
                                        if (mailRequest.getMail() != null) {
                                            mails.add(mailRequest);
                                        }
                                    }
                                    if (mails.size() > 0) {
                                        MultipleDeviceInsertMailRequest insertMailRequests1 = new MultipleDeviceInsertMailRequest();
                                        insertMailRequests1.getMailRequests().addAll(mails);

                                        return ServiceFactory.getApiService().insertMails(insertMailRequests1);
                                    }
                                    return Flowable.just("");
                                }))
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(response -> {
                                    // One group Mail serves all recipients. It carries the sender
                                    // key's chain key counter, which processQueuedMail sorts
                                    // parked group mail by, and the Base64 signature.
                                    MailSender sender = new MailSender(SessionPreferences.getE2eeDeviceId(), String.valueOf(ChatApplication.getInstance().getProfileUserId()), 0);
                                    MailHeader header = new MailHeader(0, queuedMessage.getConversationId(), groupSession.getSessionId(), 1);
                                    MailCipherText mailCipherText = new MailCipherText(0, Base64Util.Companion.toString(cipherText), groupSession.getSenderKey().getChainKey().getCounter(), Base64Util.Companion.toString(signature));
                                    Mail mail = new Mail(UUID.randomUUID().toString(), sender, header, mailCipherText, TimeProvider.now());
                                    MultipleGroupDeviceInsertMailRequest mailRequest = new MultipleGroupDeviceInsertMailRequest(failedIds, mail);
                                    return mailRequest;
                                })
                                .subscribe((Consumer<MultipleGroupDeviceInsertMailRequest>) multipleGroupDeviceInsertMailRequest -> {
                                    insertGroupMail(multipleGroupDeviceInsertMailRequest, queuedMessage.getChatMessageModel());
                                }, e -> {
                                    ((Throwable) e).printStackTrace();
                                    onSendFailed();
                                }));
                    }, (Consumer<Throwable>) e ->
                    {
                        e.printStackTrace();
                        onSendFailed();
                    }));
        }

        /**
         * One Signal session cipher is built per device, addressed by the owner's object id and
         * the device id. Each MailCipherText keeps the type of its ciphertext message, and all
         * device requests go to insertMailsAndNotify in one batch.
         */
        public final void encryptForDevices(List<DeviceId> devices, Message message) throws JSONException, UntrustedIdentityException {
            SignalStoreAdapter storeAdapter = new SignalStoreAdapter(new PreKeyDatabaseStore(), new SignedPreKeyStoreImpl(), new PreferencesIdentityKeyStore(), new SignedPreKeyStore2());
            MultipleDeviceInsertMailRequest request = new MultipleDeviceInsertMailRequest();

            for (DeviceId device : devices) {
                SignalProtocolAddress signalProtocolAddress = new SignalProtocolAddress(String.valueOf(device.getOwner().getObjectId()), device.getId());
                SessionCipher sessionCipher = new SessionCipher(storeAdapter, signalProtocolAddress);
                byte[] serialized = new Gson().toJson(message).getBytes(StandardCharsets.UTF_8);
                CiphertextMessage ciphertextMessage = sessionCipher.encrypt(serialized);

                MailSender sender = new MailSender(SessionPreferences.getE2eeDeviceId(), String.valueOf(ChatApplication.getInstance().getProfileUserId()), 0);
                MailHeader header = new MailHeader(0, message.getConversationId(), null, 0);
                MailCipherText mailCipherText = new MailCipherText(ciphertextMessage.getType(), Base64Util.Companion.toString(ciphertextMessage.serialize()), null, null);
                Mail mail = new Mail(UUID.randomUUID().toString(), sender, header, mailCipherText, TimeProvider.now());
                InsertMailRequest mailRequest = new InsertMailRequest(mail, device.getId(), ChatApplication.getInstance().getProfileUserId());

                request.getMailRequests().add(mailRequest);

            }
            insertMailsAndNotify(request, message);
        }

        public final void insertMailsAndNotify(MultipleDeviceInsertMailRequest insertMailRequest, Message message) {
            // On success the local message is marked sent and removed from the queue and offline
            // store, and each device's request is announced with a NewMail signaling update. An
            // unsuccessful response or an error fails the whole send.
            getDisposables(ChatService.this).add(MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function) ((Function<String, Publisher>) s -> ServiceFactory.getApiService().insertMails(insertMailRequest)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Response>) response -> {
                        if (response.isSuccessful()) {
                            markLocalMessageSent(message);
                            ChatService.this.removeSentMessage(queue, message.getId());
                            for (InsertMailRequest insertMail : insertMailRequest.getMailRequests()) {
                                ChatApplication.getInstance().sendMailUpdate(EventSection.E2EE, SignalingEvent.NewMail, insertMail);
                            }
                            Logger.info("TAG", "Mail inserted");
                        } else {
                            onSendFailed();
                        }
                    }, throwable ->
                    {
                        ((Throwable) throwable).printStackTrace();
                        onSendFailed();
                    }));
        }

        public final void insertGroupMail(MultipleGroupDeviceInsertMailRequest insertMailRequest, Message message) {
            // Success handling mirrors insertMailsAndNotify, but a single signaling update covers
            // the whole group. It uses device 0 and no user id, because one mail serves all
            // recipients.
            getDisposables(ChatService.this).add(MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap((Function) ((Function<String, Publisher>) s -> ServiceFactory.getApiService().insertGroupMail(insertMailRequest)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Response>) response -> {
                        if (response.isSuccessful()) {
                            markLocalMessageSent(message);
                            ChatService.this.removeSentMessage(queue, message.getId());
                            InsertMailRequest insertMailRequest1 = new InsertMailRequest(insertMailRequest.getMail(), 0, null);
                            ChatApplication.getInstance().sendMailUpdate(EventSection.E2EE, SignalingEvent.NewMail, insertMailRequest1);
                            Logger.info("TAG", "Mail inserted");
                        } else {
                            onSendFailed();
                        }
                    }, throwable ->
                    {
                        ((Throwable) throwable).printStackTrace();
                        onSendFailed();
                    }));
        }

        public final void markLocalMessageSent(Message message) {
            // Unlike markMessageSent, this uses the local message rather than a server copy, and
            // it also marks the conversation secret. insertOrUpdate writes the message back, so an
            // unmanaged copy is saved with status 2 too.
            ChatRealmRepository.getRealm().executeTransaction(v -> {
                message.setSentStatus(2);
                v.insertOrUpdate(message);
                RealmQuery conv_query = v.where(Conversation.class);
                conv_query.equalTo("id", message.getConversationId());
                final Conversation conversation = (Conversation) conv_query.findFirst();
                if (conversation != null) {
                    conversation.setCleared(false);
                    conversation.getLastActivity().setTime(message.getDateCreated());
                    conversation.getLastActivity().setId(message.getId());
                    conversation.setSecret(true);
                    String firstName = message.getChatUser().getShortName();
                    conversation.getLastActivity().setContent(MessagePreviewFormatter.buildPreview(message.getContent(), firstName, message.getChatUser().getObjectId(), message.getMentions(), message.getAttachments()));
                    v.insertOrUpdate(conversation);
                } else {
                    refreshConversationOf(ChatService.this, message.getConversationId());
                }
            });
        }
    }

    /**
     * Interrupts the consumer thread, forgets the in-flight id, disposes every subscription held
     * in the composite and closes the offline store. CompositeDisposable.clear leaves the
     * composite usable for later additions. Subscriptions never added to it keep running.
     */
    public void stop() {
        Thread consumerThread = this.consumerThread;
        if (consumerThread != null) {
            consumerThread.interrupt();
            this.consumerThread = null;
        }
        consumer.currentMessageId = null;
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.clear();
        }


        offlineStore.close();
    }


    /**
     * Static accessors like this one let MessageQueueConsumer read and reset the service's fields.
     */
    public static CompositeDisposable getDisposables(ChatService chatService) {
        return chatService.disposables;
    }

    public static Thread getConsumerThread(ChatService chatService) {
        return chatService.consumerThread;
    }

    /**
     * Returns the thread it stored, so a caller can assign and use it in one expression.
     */
    public static Thread setConsumerThread(ChatService chatService, Thread thread) {
        chatService.consumerThread = thread;
        return thread;
    }

    public static OfflineStore getOfflineStore(ChatService chatService) {
        return chatService.offlineStore;
    }

    public final Flowable<DeleteMailRequest> createDeleteMessage(Mail mail) {
        SessionManager sessionManager = new SessionManager();
        // Mirrors createSecureMessage: the session with the sending device is ensured first, then
        // the payload is decrypted as a delete request.
        return sessionManager.createSessionIfNeeded(new DeviceId(mail.getSender().getDeviceId(),
                new SimpleObject(mail.getSender().getObjectId(), mail.getSender().getObjectTypeId())))
                .flatMap((Function<DeviceId, Publisher<? extends DeleteMailRequest>>) device -> SecureMailDecryptor.INSTANCE.decryptDeleteSecureMessages(mail));
    }

    public final void applyDeleteRequest(DeleteMailRequest deleteMailRequest) {
        // The decrypted request is turned into a DeleteMessageRequest, so encrypted deletes share
        // the main-thread Realm path used by deleteMessage.
        DeleteMessageRequest deleteMessageRequest = new DeleteMessageRequest();
        deleteMessageRequest.setMessageId(deleteMailRequest.getMessageId());
        deleteMessageRequest.setDeleteForEveryone(deleteMailRequest.getDeleteForEveryOne());
        deleteMessageRequest.setConversationId(deleteMailRequest.getConversationId());
        deleteMessage(deleteMessageRequest);
    }

    public void onDeviceBlockedFeatures(BlockedFeaturesEvent deviceBlockedEvent) {
        // The device's whole blocked feature list is replaced with the event's. The boolean
        // returned by upsertHelloDevice travels with the HelloUpdatedEvent. Unknown devices are
        // ignored.
        HelloModel2 currentHello = SessionPreferences.getHelloDevice(deviceBlockedEvent.getDeviceId());
        if (currentHello != null) {
            currentHello.setBlockedFeatures(deviceBlockedEvent.getBlockedFeatures());
            boolean added = SessionPreferences.upsertHelloDevice(currentHello);
            EventBus.getDefault().post(new HelloUpdatedEvent(currentHello, added));
        }
    }

    public void onFeatureBlocked(FeatureBlockedEvent featureBlockedEvent) {
        HelloModel2 currentHello = SessionPreferences.getHelloDevice(featureBlockedEvent.getHelloDeviceId());
        // The feature is added only if absent, so the list holds no duplicates. The toast below is
        // shown even when the device is unknown.
        if (currentHello != null && !currentHello.getBlockedFeatures().contains(featureBlockedEvent.getFeatureId())) {
            currentHello.getBlockedFeatures().add(featureBlockedEvent.getFeatureId());
            boolean added = SessionPreferences.upsertHelloDevice(currentHello);
            EventBus.getDefault().post(new HelloUpdatedEvent(currentHello, added));
        }
        ToastUtils.show("Not available. Please contact the device owner to give you access.", Toast.LENGTH_LONG);
    }

    public void updateConferenceStatus(ConferenceStatusResponse.ConferenceStatusUpdate activeEvent) {
        // Known devices get the conference flag stored and an update posted with false as its
        // flag; unknown devices are only logged.
        HelloModel2 currentHello = SessionPreferences.getHelloDevice(activeEvent.getHelloDeviceId());
        if (currentHello != null) {
            SessionPreferences.setHelloInConference(activeEvent.getHelloDeviceId(), activeEvent.isActive());
            EventBus.getDefault().post(new HelloUpdatedEvent(currentHello, false));
        } else {
            Logger.error("WebRtc_calls", "Can not find hello with Id");
        }
    }
}
