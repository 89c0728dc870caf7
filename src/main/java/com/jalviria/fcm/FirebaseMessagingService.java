/*
 * Receives Firebase Cloud Messaging pushes for the chat app and parses each data payload into a
 * ChatMessage. Depending on the message type, it shows a notification, updates call, contact
 * status, unread count or deleted-message state through ChatService, or forces a logout. Nothing
 * is handled while no user is signed in. Types that need conversation details start two network
 * requests: one decides whether to notify, and the other fetches the full message to save. Both
 * subscriptions live in a CompositeDisposable that onDestroy clears, and onDestroy also calls stop
 * on the ChatService.
 */
package com.jalviria.fcm;

import android.content.Intent;
import android.text.TextUtils;

import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.main.MainActivity;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import retrofit2.Response;

import unnamed.AppBadgeUtils;
import unnamed.CallManager;
import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.CallModelJson;
import unnamed.ChatApplication;
import unnamed.ChatMessage;
import unnamed.ChatService;
import unnamed.ConversationDetailsWrapper;
import unnamed.ConversationEventHolder;
import unnamed.ConversationMessage;
import unnamed.ConversationSummary;
import unnamed.DeleteMessageRequest;
import unnamed.FirebasePushHelper;
import unnamed.Logger2;
import unnamed.LogoutHelper;
import unnamed.MessageModel;
import unnamed.MessengerTokenManager;
import unnamed.NotificationController;
import unnamed.ServiceFactory;
import unnamed.SessionPreferences;
import unnamed.SimpleObject;
import unnamed.UserStatusEvent;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Holds the in-flight network subscriptions. Clearing it disposes them, so their callbacks do
     * not run after the service is destroyed.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Created lazily on the first data message. The helper methods below dereference it without a
     * null check.
     */
    public ChatService notifier = null;

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.clear();
        if (notifier != null) {
            notifier.stop();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is sent only when a user is signed in and push notifications are enabled in
        // the saved options.
        if (ChatApplication.getInstance().getUserInfo() != null && SessionPreferences.getNotificationOptions().PushMobileNotifications) {
            FirebasePushHelper.sendRegistrationToServer(token, true);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger2.info("FireBaseMsgService", "onMessageReceived'");

        // With no signed-in user nothing runs, not even the badge update.
        if (ChatApplication.getInstance().getUserInfo() == null) {
            return;
        }

        if (message.getData().size() > 0) {

            // Must be set before handlePayload, because the handlers below use notifier directly.
            if (notifier == null) {
                notifier = ChatService.getInstance(this);
            }

            try {
                // The data map becomes a JSONObject so it can be logged and passed on as JSON
                // text.
                JSONObject payload = new JSONObject(message.getData());

                Logger2.info("FireBaseMsgService", "Payload -> " + payload.toString());

                handlePayload(payload);

            } catch (Exception e) {
                // Any parse or handling error is only logged, and the badge update below still
                // runs.
                Logger2.error("FireBaseMsgService", "Exception: " + e.getMessage());
            }

        }

        // Runs for every message from a signed-in user, including messages with no data.
        AppBadgeUtils.updateBadgeCount(getApplicationContext());
    }

    public final void showMessageNotification(final ConversationEventHolder event) {
        notifier.onMessageEvent(event);
    }

    /**
     * NEW_TASK is required to start an activity from a service. CLEAR_TASK replaces any existing
     * task, so MainActivity starts fresh with the raw payload as an extra.
     */
    public final Intent createMainIntent(String notificationPayload) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notificationPayload", notificationPayload);

        return intent;
    }

    public final Intent createReplyIntent(String conversationId) {
        Intent intent = new Intent(this, ReplyFromNotificationReceiver.class);
        intent.putExtra("conversationId", conversationId);
        return intent;
    }

    public final void handlePayload(JSONObject payload) {
        try {
            Gson gson = new Gson();
            // Gson maps the payload's keys onto ChatMessage fields. The same JSON text also goes
            // into the main intent.
            ChatMessage message = gson.fromJson(payload.toString(), ChatMessage.class);

            Intent contentIntent = createMainIntent(payload.toString());
            // The reply intent carries the message id under the key conversationId.
            Intent replyIntent = createReplyIntent(message.getId());

            handleNotification(message, contentIntent, replyIntent);

        } catch (Exception e) {
            Logger2.error("FireBaseMsgService", "Exception: " + e.getMessage());
        }
    }

    public final void handleNotification(final ChatMessage message, Intent intent, Intent replyIntent) {

        ChatMessage.MessageType messageType = message.getType();

        // A message whose id equals this device's token is skipped unless it is an incoming call.
        // An empty or missing token turns this check off.
        String deviceToken = ChatApplication.getInstance().getDeviceToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            if (message.getId().equals(deviceToken) && (messageType != ChatMessage.MessageType.IncomingCall)) {
                return;
            }
        }

        NotificationController notificationController = new NotificationController(this);

        // Starts two independent requests: the details decide whether to notify, while the full
        // message is fetched and saved in parallel. Their callbacks may arrive in either order.
        if (message.requiresDetails()) {
            fetchConversationDetails(message.getConversationId(), details -> {

                // With details, it notifies only when the sender is another user and the
                // conversation has unread messages. If the details request failed, it notifies
                // whenever the sender is another user. For example, an unread count of 0 from
                // another user gives no notification.
                if (details != null) {

                    final int unreadCount = details.getUnreadMessagesCount();

                    if (!isCurrentUser(Integer.valueOf(message.getObjectId())) && unreadCount > 0) {
                        notificationController.handleEvent(message, intent, replyIntent);
                    }
                } else {
                    if (!isCurrentUser(Integer.valueOf(message.getObjectId()))) {
                        notificationController.handleEvent(message, intent, replyIntent);
                    }
                }
            });

            fetchMessageAndNotify(message.getMessageId(), message.getConversationId());
        } else {

            switch (messageType) {
                case IncomingCall: {
                    // An incoming call is ignored while a call is active. Otherwise the payload's
                    // call model replaces the current one and the call is reconnected, with no
                    // notification.
                    if (CallManager2.getInstance().areWeInCall()) return;
                    Gson gson = new Gson();
                    final CallModel call = CallModel.mapFrom(gson.fromJson(message.getPayload(), CallModelJson.class));
                    CallManager2.getInstance().reset().setCallModel(call);
                    CallManager.getInstance().reconnectCall();
                }
                return;

                // These types fall through to the generic notification below and need no other
                // handling.
                case HelloAdmin:
                case StartedBroadcast:
                case SuggestedUserJoined:
                case NumberReused:
                case SecretMessage:
                case MotionDetection:
                    break;

                // The third argument is false here and true for DeletedMessageForEveryone. Neither
                // case posts a notification.
                case DeletedMessage:
                    showDeletedMessage(new DeleteMessageRequest(message.getMessageId(),
                            message.getConversationId(), false));
                    return;

                case DeletedMessageForEveryone:
                    showDeletedMessage(new DeleteMessageRequest(message.getMessageId(),
                            message.getConversationId(), true));
                    return;
                // Builds a conversation event from the push fields, using the message id as the
                // conversation id. If the current user owns the event it goes to ChatService and
                // no notification is shown. Otherwise the generic notification follows.
                case MissedCall:
                    ConversationEventHolder holder = new ConversationEventHolder();
                    holder.setConversationId(message.getId());
                    MessageModel missedCall = new MessageModel();
                    missedCall.setDateCreated(Long.valueOf(message.getTimestamp()));
                    missedCall.setHiddenFromMessages(message.isHiddenFromMessages());
                    missedCall.setContent(message.getContent());
                    missedCall.setId(message.getEventId());
                    SimpleObject owner = new SimpleObject();
                    owner.setObjectId(message.getObjectId());
                    owner.setObjectTypeId(Integer.valueOf(message.getObjectTypeId()));
                    missedCall.setOwner(owner);
                    holder.setEvent(missedCall);
                    if (isCurrentUser(Integer.valueOf(message.getObjectId()))) {
                        showMessageNotification(holder);
                        return;
                    }
                    break;
                // Both contact types build the same event. An acceptance owned by the current user
                // first clears that conversation's notifications.
                case ConnectionRequest:
                case ConnectionAccepted:
                    if (messageType == ChatMessage.MessageType.ConnectionAccepted) {
                        if (isCurrentUser(Integer.valueOf(message.getObjectId()))) {
                            NotificationController.clearConversation(this, message.getConversationId());
                        }
                    }
                    ConversationEventHolder holder2 = new ConversationEventHolder();
                    holder2.setConversationId(message.getId());
                    MessageModel contact = new MessageModel();
                    contact.setDateCreated(Long.valueOf(message.getTimestamp()));
                    contact.setHiddenFromMessages(message.isHiddenFromMessages());
                    contact.setContent(message.getContent());
                    contact.setId(message.getEventId());
                    SimpleObject owner2 = new SimpleObject();
                    owner2.setObjectId(message.getObjectId());
                    owner2.setObjectTypeId(Integer.valueOf(message.getObjectTypeId()));
                    contact.setOwner(owner2);
                    holder2.setEvent(contact);
                    if (isCurrentUser(Integer.valueOf(message.getObjectId()))) {
                        queueMessageNotification(holder2);
                        return;
                    }
                    break;

                // The message id is parsed as the user id. Non-numeric text makes Integer.valueOf
                // throw, and the catch in handlePayload logs it.
                case ConectivityStatusChanged:
                    UserStatusEvent status = new UserStatusEvent();
                    status.setUserId(Integer.valueOf(message.getId()));

                    showUserStatus(status);
                    break;
                // Logout ends handling with no notification. The cast requires the application
                // instance to be a JalviRiaApplication.
                case ForceLogout:
                    LogoutHelper.forceLogout((JalviRiaApplication) ChatApplication.getInstance());
                    return;
                case ConversationUnreadMessagesCountChanged:
                    showUnreadCount(new ConversationSummary(message.getConversationId(), message.getUnreadCount()));
                    break;
                // Any other type is dropped without a notification.
                default:
                    return;

            }
            // Reached by every case that breaks out of the switch rather than returning.
            notificationController.handleEvent(message, intent, replyIntent);
        }
    }

    public final void showUserStatus(UserStatusEvent event) {
        notifier.updateContactStatus(event);
    }

    public final void queueMessageNotification(ConversationEventHolder event) {
        notifier.onMessageEvent(event);
    }

    public final void showUnreadCount(ConversationSummary summary) {
        notifier.updateUnreadCount(summary);
    }

    public final void showDeletedMessage(DeleteMessageRequest request) {
        notifier.deleteMessage(request);
    }

    public final void handleChatMessage(final ConversationMessage chatMessage) {
        Logger2.info("FireBaseMsgService", "handleChatMessage");

        notifier.saveIncomingMessage(chatMessage);
    }

    /**
     * Waits for a messenger token, requests the message by id, and saves it under the given
     * conversation id, but only when the response succeeds. Errors are printed and dropped.
     */
    public final void fetchMessageAndNotify(String messageId, String conversationId) {
        subscriptions.add(
                MessengerTokenManager.getToken()
                        .flatMap((Function<String, Publisher<Response<ConversationMessage>>>) token -> ServiceFactory.getApiService().getMessage(messageId))
                        .subscribe((Consumer<Response<ConversationMessage>>) messageApiResponse -> {
                            if (messageApiResponse.isSuccessful()) {
                                ConversationMessage chatMessage = new ConversationMessage();
                                chatMessage.setMessage(((ConversationMessage) messageApiResponse.body()).getMessage());
                                chatMessage.setConversationId(conversationId);

                                handleChatMessage(chatMessage);
                            }
                        }, Throwable::printStackTrace)
        );
    }

    /**
     * A response without a body makes map throw, which goes to the error branch and calls back
     * with null.
     */
    public final void fetchConversationDetails(String conversationId, ConversationDetailsCallback callback) {
        subscriptions.add(
                MessengerTokenManager.getToken()
                        .flatMap((Function<String, Publisher<Response<ConversationDetailsWrapper>>>) token -> ServiceFactory.getApiService().getConversationDetails(conversationId))
                        .map(conversationDetailsApiResponse -> ((ConversationDetailsWrapper) conversationDetailsApiResponse.body()).getConversationDetails())
                        .subscribe((Consumer<ConversationDetails>) details -> {
                            callback.onDetailsReceived(details);
                        }, throwable -> {
                            callback.onDetailsReceived(null);
                            throwable.printStackTrace();
                        })
        );
    }

    /**
     * Compares the id with the signed-in profile's user id using equals. It requires a signed-in
     * user with a profile.
     */
    public final boolean isCurrentUser(final Integer id) {
        return id.equals(ChatApplication.getInstance().getUserInfo().getProfile().getUserId());
    }

    /**
     * Receives the conversation details, or null when the request failed.
     */
    interface ConversationDetailsCallback {

        void onDetailsReceived(ConversationDetails details);
    }
}
