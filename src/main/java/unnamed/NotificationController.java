/*
 * Turns incoming ChatMessage events into system notifications and cancels them when a conversation
 * is read or a message is deleted. handleEvent filters the event by type and by the user's
 * notification preferences. It then sets up the channel, builder, reply action and avatar, and
 * passes control by message type to postNotification (a stacked inbox notification per
 * conversation), postMessageNotification (one big-picture notification per rich-media message) or
 * a cancellation path. Two static maps are shared by every instance and by the static clear
 * methods, so conversation state outlives any single controller. Notification ids are always
 * String.hashCode() of a conversation id or a message id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.jalviria.R;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationController {

    public Context context;
    /**
     * Set on every handleEvent call and read by both post methods as the group key, so those
     * methods depend on handleEvent having run first. It stays empty below Android O.
     */
    public String channelId;

    /**
     * Key under which the RemoteInput delivers the typed or chosen reply text to the reply
     * broadcast.
     */
    public static String EXTRA_VOICE_REPLY = "extra_voice_reply";

    /**
     * Index 0 is used for GroupMessage events and index 1 for every other type.
     */
    public static String[] channelIds = {"groupMessageChannelId", "privateMessageChannelId"};

    public AvatarLoader avatarImageLoader;

    public NotificationController(Context context) {
        this.context = context;
        avatarImageLoader = new AvatarLoader(context);
    }

    /**
     * Messages currently shown in each conversation's inbox notification, oldest first, keyed by
     * the same string whose hashCode is the notification id.
     */
    public static ConcurrentHashMap<String, CopyOnWriteArrayList<ChatMessage>> conversationMessages = new ConcurrentHashMap<>();
    /**
     * Message ids of rich-media notifications posted for each conversation id, kept so those
     * separate notifications can be cancelled with the conversation.
     */
    public static ConcurrentHashMap<String, CopyOnWriteArrayList<String>> notificationIdsByConversation = new ConcurrentHashMap<>();

    /**
     * Cancels every notification this app posted, not only the tracked ones, and forgets both
     * maps.
     */
    public static void clearAll(Context context) {
        NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);
        notificationManagerWrapper.cancelAll();

        conversationMessages.clear();
        notificationIdsByConversation.clear();
    }

    /**
     * Cancels the conversation's inbox notification and each rich-media notification recorded for
     * it, and drops its message stack.
     */
    public static void clearConversation(Context context, String conversationId) {
        NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);

        notificationManagerWrapper.cancel(conversationId.hashCode());
        conversationMessages.remove(conversationId);


        if (notificationIdsByConversation.containsKey(conversationId)) {
            for (String messageId : notificationIdsByConversation.get(conversationId)) {
                notificationManagerWrapper.cancel(messageId.hashCode());
            }
        }
    }

    public void handleEvent(ChatMessage chatMessage, Intent launchBrowser, Intent pendingIntent) {

        // An event is dropped here only when all of these hold together: empty text, both maps
        // empty, not an unread-count change, and no sender name.
        if (TextUtils.isEmpty(chatMessage.getMessage()) && conversationMessages.size() == 0 && notificationIdsByConversation.size() == 0 && chatMessage.getType() !=
                ChatMessage.MessageType.ConversationUnreadMessagesCountChanged && TextUtils.isEmpty(chatMessage.getSenderName())) {

            return;
        }

        if (chatMessage.getType() == ChatMessage.MessageType.IncomingCall) {
            return;
        }

        // Secret messages produce no notification while end-to-end encryption is off.
        if (!SessionPreferences.isEndToEndEncryptionEnabled() && chatMessage.getType().equals(ChatMessage.MessageType.SecretMessage)) {
            return;
        }

        CallPreferences callPreferences = SessionPreferences.getNotificationOptions();

        // With no stored options, a default CallPreferences decides whether to push, sound and
        // vibrate.
        if (callPreferences == null) {
            callPreferences = new CallPreferences();
        }

        if (!callPreferences.PushMobileNotifications) {
            return;
        }

        // Rich media is keyed by message id so that several images in one conversation get
        // separate notifications. Everything else shares the conversation key, so for conversation
        // "42" the id is "42".hashCode() = 52*31+50 = 1662.
        String groupMessageId = chatMessage.getConversationId();

        if (chatMessage.getType() == ChatMessage.MessageType.RichMediaMessage) {

            groupMessageId = chatMessage.getMessageId();
        }

        int idNotify = groupMessageId.hashCode();

        // The reply intent carries the notification id as the "notificationId" extra.
        pendingIntent.putExtra("notificationId", idNotify);

        // Both PendingIntents use the notification id as request code. Each conversation keeps its
        // own intents, and FLAG_UPDATE_CURRENT refreshes the extras when the same conversation
        // notifies again.
        PendingIntent intent = PendingIntent.getActivity(context, idNotify, launchBrowser, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, idNotify, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String replyLabel = context.getResources().getString(R.string.reply_label);
        //Initialise RemoteInput
        String[] choices = context.getResources().getStringArray(R.array.reply_choices);
        RemoteInput remoteInput = new RemoteInput.Builder(EXTRA_VOICE_REPLY)
                .setLabel(replyLabel)
                .setChoices(choices)
                .build();

        //Direct Reply button
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(
                        R.mipmap.ic_reply, context.getString(R.string.reply_label),
                        replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .build();

        // Points at the raw resource named "notify" in this app's package.
        Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notify");

        // Reset on every event so a previous call's channel is never reused; below Android O it
        // stays empty.
        channelId = "";

        // From Android O on, a channel's sound, vibration and lights decide alerting. Recreating a
        // channel with an existing id does not change those settings, because the system keeps
        // them from the channel's first creation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "Group Messages";

            if (chatMessage.getType().equals(ChatMessage.MessageType.GroupMessage)) {
                channelId = channelIds[0];
                name = "Group Messages";
            } else {
                channelId = channelIds[1];
                name = "Private Messages";
            }
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            mChannel.enableLights(true);
            mChannel.setImportance(4);
            mChannel.setLightColor(Color.parseColor("#0095da"));
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            if (callPreferences.SoundMobileNotifications) {
                mChannel.setSound(alarmSound,
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .build());
            } else {
                mChannel.setSound(null, null);
            }

            if (callPreferences.VibrateOnNotification) {
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{200, 200, 200, 200});
            } else {
                mChannel.enableVibration(false);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // The sound and vibration set on the builder below only take effect on devices older than
        // Android O, where no channel exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        if (callPreferences.SoundMobileNotifications) {
            builder.setSound(alarmSound);
        }

        if (callPreferences.VibrateOnNotification) {
            builder.setVibrate(new long[]{200, 200, 200, 200});
        }

        // Only incoming group messages get the reply action on a paired wearable.
        if (chatMessage.isGroupMessage() && !chatMessage.isOwnMessage()) {

            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

            wearableExtender.addAction(action);

            builder.extend(wearableExtender);
        }

        if (chatMessage.getType() == ChatMessage.MessageType.ForceLogout) {
            // An ongoing notification cannot be swiped away by the user.
            builder.setOngoing(true);
        }

        // A deletion event takes the sender name and avatar of the oldest stacked message, so the
        // rebuilt notification keeps the conversation's title and icon.
        if (chatMessage.getType() == ChatMessage.MessageType.DeletedMessageForEveryone) {

            if (conversationMessages.containsKey(groupMessageId)) {

                CopyOnWriteArrayList<ChatMessage> messages = conversationMessages.get(groupMessageId);

                if (messages != null && messages.size() > 0) {

                    chatMessage.setSenderName(messages.get(0).getSenderName());
                    chatMessage.setAvatarUrl(messages.get(0).getAvatarUrl());

                    NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

                    wearableExtender.addAction(action);

                    builder.extend(wearableExtender);
                }
            }
        }

        Bitmap iconBitmap = null;

        try {
            // Avatar URLs containing these markers get a locally drawn avatar instead of a
            // download; a null URL falls through to the sender-name avatar.
            if (chatMessage.getAvatarUrl() != null && (chatMessage.getAvatarUrl().contains("duser") || chatMessage.getAvatarUrl().contains("nouser"))) {
                // Drawn from the user id rather than downloaded.
                iconBitmap = drawableToBitmap(avatarImageLoader.getAvatar(chatMessage.getUserId()));
            } else if (!TextUtils.isEmpty(chatMessage.getAvatarUrl())) {
                String avatarUrl = chatMessage.getAvatarUrl();
                // Private-chat avatars are fetched through MediaUrlBuilder with size tier 1, while
                // group avatar URLs are used unchanged.
                if (!chatMessage.isGroupMessage()) {
                    MediaUrlBuilder.Builder urlBuilder = MediaUrlBuilder.Builder.Companion.create(0);
                    urlBuilder.setSizeTier(1);
                    urlBuilder.setPath(chatMessage.getAvatarUrl());
                    avatarUrl = urlBuilder.build();
                }
                URL url = new URL(avatarUrl);
                // Blocking download on the calling thread; decodeStream yields null for data it
                // cannot decode, and the notification then has no large icon.
                iconBitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
            } else {
                String senderName = chatMessage.getSenderName();
                iconBitmap = drawableToBitmap(avatarImageLoader.getAvatar(senderName));
            }
        } catch (IOException e) {
            e.printStackTrace();

            iconBitmap = drawableToBitmap(avatarImageLoader.getAvatar(chatMessage.getUserId()));
        }

        // Deleting a message rebuilds the conversation's inbox notification without it, cancels a
        // rich-media notification with the same message id, and returns before the type dispatch
        // below.
        if (chatMessage.getType().equals(ChatMessage.MessageType.DeletedMessageForEveryone)) {

            NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);

            if (conversationMessages.containsKey(groupMessageId)) {

                CopyOnWriteArrayList<ChatMessage> messages = conversationMessages.get(groupMessageId);

                if (messages != null && messages.size() > 0) {

                    chatMessage.setSenderName(messages.get(0).getSenderName());
                    chatMessage.setAvatarUrl(messages.get(0).getAvatarUrl());

                    NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();

                    wearableExtender.addAction(action);

                    builder.extend(wearableExtender);

                    // postNotification removes the message from the stack and cancels the
                    // notification when nothing is left.
                    postNotification(builder, iconBitmap, chatMessage, intent, groupMessageId);
                }
            }

            if (notificationIdsByConversation.containsKey(chatMessage.getConversationId())) {

                if (notificationIdsByConversation.containsKey(chatMessage.getConversationId())) {
                    for (String messageId : notificationIdsByConversation.get(chatMessage.getConversationId())) {

                        if (messageId.equals(chatMessage.getMessageId())) {

                            notificationManagerWrapper.cancel(messageId.hashCode());
                        }
                    }
                }
            }

            return;
        }

        if (chatMessage.getType() == ChatMessage.MessageType.RichMediaMessage) {

            // downloadBitmap returns null on failure, and the notification is still posted without
            // a big picture.
            Bitmap bitmap = downloadBitmap(chatMessage.getMediaUrl());

            postMessageNotification(bitmap, iconBitmap, builder, chatMessage, intent, groupMessageId);

        } else if (chatMessage.getType() == ChatMessage.MessageType.ConversationUnreadMessagesCountChanged) {

            // A changed unread count is treated as the conversation being read: its rich-media
            // notifications, inbox notification and stored stack are all cleared.
            NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);

            if (notificationIdsByConversation.containsKey(chatMessage.getConversationId())) {
                for (String messageId : notificationIdsByConversation.get(chatMessage.getConversationId())) {

                    notificationManagerWrapper.cancel(messageId.hashCode());
                }

                notificationIdsByConversation.remove(chatMessage.getConversationId());
            }

            notificationManagerWrapper.cancel(chatMessage.getConversationId().hashCode());
            conversationMessages.remove(chatMessage.getConversationId());
        } else if (chatMessage.getType() == ChatMessage.MessageType.ConectivityStatusChanged) {

            // The lookup runs on the main thread. The conversation id must parse as an Integer
            // contact id, and the notification is then cancelled by the id taken from the stored
            // conversation details.
            new Handler(Looper.getMainLooper()).post(() -> {//Runs on UI Thread

                ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsByContactId(Integer.valueOf(chatMessage.getConversationId()));
                Integer conversationIdNotification = conversationDetails.getId().hashCode();

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                conversationMessages.remove(conversationDetails.getId());

                notificationManager.cancel(conversationIdNotification);
            });
        } else {

            postNotification(builder, iconBitmap, chatMessage, intent, groupMessageId);
        }
    }


    /**
     * Adds the message to the conversation's stack through updateConversationStack, renders every
     * stacked message as an inbox line, and posts or cancels the single notification for the
     * conversation.
     */
    public final void postNotification(NotificationCompat.Builder builder, Bitmap iconBitmap, ChatMessage chatMessage, PendingIntent intent, String groupMessageId) {

        // Creates an inbox style object

        NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();

        notificationStyle.setBigContentTitle(HtmlUtils.unescapeHtmlEntities(chatMessage.getSenderName()));

        // The posted id always comes from the conversation id, while the stack uses
        // groupMessageId; for the non-rich-media types that reach here, the two are equal.
        String idNotify = chatMessage.getConversationId();

        int count = updateConversationStack(notificationStyle, groupMessageId, chatMessage);
        NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);

        // A count of 0 means the stack emptied after a deletion, or a deleted message arrived with
        // no stack, so the notification is removed instead of posted.
        if (count == 0) {
            notificationManagerWrapper.cancel(idNotify.hashCode());

            return;
        }


        builder.setStyle(notificationStyle);
        // Sets the title for the Notification.

        builder.setContentTitle(HtmlUtils.unescapeHtmlEntities(chatMessage.getSenderName()));
        // Sets the message for the Notification.

        builder.setContentText(HtmlUtils.htmlToSpanned(chatMessage.getMessage()));
        // Sets the small-icon for the Notification.

        builder.setSmallIcon(R.mipmap.ic_notification_logo);

        // Sets the large-icon for the Notification.

        builder.setLargeIcon(iconBitmap);

        builder.setContentIntent(intent);

        // VISIBILITY_SECRET shows nothing of this notification on a secure lock screen.
        builder.setVisibility(Notification.VISIBILITY_SECRET);

        builder.setColor(Color.parseColor("#0095da"));

        builder.setCategory(Notification.CATEGORY_EMAIL);

        builder.setWhen((new Date()).getTime());

        // Group and private notifications are bundled separately by their channel id.
        builder.setGroup(channelId);

        // PRIORITY_MAX governs heads-up display only below Android O; from O on, the channel
        // importance decides.
        builder.setPriority(Notification.PRIORITY_MAX);

        // The light is on for 400 ms and off for 4000 ms, on devices that honour builder lights.
        builder.setLights(Color.parseColor("#0095da"), 400, 4000);


        // Notifying with an existing id replaces the earlier notification, so each conversation
        // shows one notification that grows line by line.
        notificationManagerWrapper.notify(idNotify.hashCode(), builder.build());
    }

    /**
     * Records the message key under its conversation so unread-count and deletion events can
     * cancel it later, then posts a big-picture notification under that key's own id.
     */
    public final void postMessageNotification(Bitmap messageImage, Bitmap iconBitmap, NotificationCompat.Builder builder, ChatMessage chatMessage, PendingIntent intent, String groupMessageId) {

        if (notificationIdsByConversation.containsKey(chatMessage.getConversationId())) {

            notificationIdsByConversation.get(chatMessage.getConversationId()).add(groupMessageId);
        } else {

            CopyOnWriteArrayList<String> conversationIds = new CopyOnWriteArrayList<String>();

            conversationIds.add(groupMessageId);

            notificationIdsByConversation.put(chatMessage.getConversationId(), conversationIds);
        }

        // A null bitmap from a failed download leaves the expanded view without a picture.
        NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();

        notificationStyle.setBigContentTitle(chatMessage.getSenderName());

        notificationStyle.setSummaryText(HtmlUtils.unescapeHtmlEntities(chatMessage.getMessage()).toString());

        notificationStyle.bigPicture(messageImage);

        builder.setTicker(chatMessage.getMessage());

        builder.setWhen(0L);

        // Tapping this notification dismisses it, unlike the inbox notification.
        builder.setAutoCancel(true);

        // Sets the title for the Notification.
        builder.setContentTitle(chatMessage.getSenderName());

        builder.setContentIntent(intent);
        builder.setStyle(notificationStyle);


        builder.setWhen((new Date()).getTime());

        builder.setColor(Color.parseColor("#0095da"));
        // Sets the small-icon for the Notification.

        builder.setSmallIcon(R.mipmap.ic_notification_logo);

        // Sets the large-icon for the Notification.

        builder.setLargeIcon(iconBitmap);


        builder.setGroup(channelId);

        // Sets the message for the Notification.
        builder.setContentText(HtmlUtils.htmlToSpanned(chatMessage.getMessage()));

        builder.setPriority(Notification.PRIORITY_MAX);

        builder.setLights(Color.parseColor("#0095da"), 400, 4000);

        Notification build = builder.build();

        NotificationManagerCompat notificationManagerWrapper = NotificationManagerCompat.from(context);

        // Uses the message id's hash, so this never replaces the conversation's inbox
        // notification.
        notificationManagerWrapper.notify(groupMessageId.hashCode(), build);
    }

    /**
     * Runs synchronously on the caller's thread. It returns null when the connection, the read or
     * the decode fails.
     */
    public final Bitmap downloadBitmap(String url) {
        Bitmap bmp = null;
        try {
            URL ulrn = new URL(url);
            HttpURLConnection con = (HttpURLConnection) ulrn.openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            bmp = BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * Keeps the conversation's message stack in step with the event and fills the inbox style with
     * one line per remaining message. It returns the remaining count, so the first message gives
     * 1, a second gives 2, and deleting one of those two gives 1.
     */
    public final int updateConversationStack(NotificationCompat.InboxStyle style, String conversationId, ChatMessage chatMessage) {

        if (conversationMessages.containsKey(conversationId)) {

            CopyOnWriteArrayList<ChatMessage> chatMessages = conversationMessages.get(conversationId);

            if (chatMessage.getType() == ChatMessage.MessageType.DeletedMessageForEveryone) {

                // Only the first message whose id matches is removed; an id not in the stack
                // leaves the stack unchanged.
                ListIterator<ChatMessage> listIterator = chatMessages.listIterator();

                while (listIterator.hasNext()) {
                    ChatMessage message = listIterator.next();
                    if (chatMessage.getMessageId().equals(message.getMessageId())) {
                        // Copy-on-write iterators do not support removal
                        chatMessages.remove(message);
                        break;
                    }
                }
            } else {
                chatMessages.add(chatMessage);
            }

            // An emptied stack is dropped so the next message starts a fresh one.
            if (chatMessages.size() == 0) {
                conversationMessages.remove(conversationId);
            } else {
                conversationMessages.put(conversationId, chatMessages);
            }

            for (ChatMessage message : chatMessages) {
                style.addLine(HtmlUtils.unescapeHtmlEntities(message.getMessage()).toString());
            }

            return chatMessages.size();
        } else {
            // Without an existing stack, a deleted message creates nothing and returns 0, which
            // makes the caller cancel.
            if (!chatMessage.isDeleted()) {
                CopyOnWriteArrayList<ChatMessage> messageStack = new CopyOnWriteArrayList<ChatMessage>();

                messageStack.add(chatMessage);

                conversationMessages.put(conversationId, messageStack);

                //noinspection ConstantConditions
                style.addLine(chatMessage.getMessage());

                return messageStack.size();
            }

            return 0;
        }
    }

    /**
     * Draws the drawable scaled to the platform's large-icon size onto a new ARGB_8888 bitmap,
     * because the builder's large icon takes a Bitmap.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        int width = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
        int height = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);


        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
}
