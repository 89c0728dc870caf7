package com.jalviria.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.elrelix.chat_implementation.models.conversation.Conversation;
import com.elrelix.chat_implementation.models.messages.ChatUser;
import com.elrelix.chat_implementation.models.messages.Message;

import java.util.UUID;

import unnamed.ChatRealmRepository;
import unnamed.ChatService;
import unnamed.Logger2;
import unnamed.NotificationController;

/**
 * The Reply action of a chat notification (NotificationController): the intent FirebaseMessagingService
 * builds carries "conversationId", NotificationController adds "notificationId", and the typed or
 * chosen answer comes back as the RemoteInput result EXTRA_VOICE_REPLY. The answer is sent to that
 * conversation through ChatService, the same way the chat screen sends a text, and the notification
 * is taken away.
 */
public class ReplyFromNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results != null ? results.getCharSequence(NotificationController.EXTRA_VOICE_REPLY) : null;
        String conversationId = intent.getStringExtra("conversationId");

        // A reply with no text or for no conversation sends nothing.
        if (reply == null || TextUtils.isEmpty(reply.toString().trim()) || TextUtils.isEmpty(conversationId)) {
            return;
        }

        Logger2.info("FireBaseMsgService", "Reply from notification to " + conversationId);

        // A secret conversation gets a secure reply, as its chat screen would send it.
        Conversation conversation = ChatRealmRepository.getConversationById(conversationId);

        Message outgoingMessage = new Message();
        outgoingMessage.setId(UUID.randomUUID().toString());
        outgoingMessage.setSentStatus(1);
        outgoingMessage.setContent(reply.toString().trim());
        outgoingMessage.setChatUser(ChatUser.Companion.getMySender());
        outgoingMessage.setClientMessageId(UUID.randomUUID().toString());
        outgoingMessage.setConversationId(conversationId);
        outgoingMessage.setDateCreated(System.currentTimeMillis());
        outgoingMessage.setSecure(conversation != null && conversation.isSecret());
        ChatService.getInstance(context.getApplicationContext()).sendMessage(outgoingMessage);

        // The conversation has been answered: its notification and stored lines go.
        NotificationController.clearConversation(context, conversationId);
        if (intent.hasExtra("notificationId")) {
            NotificationManagerCompat.from(context).cancel(intent.getIntExtra("notificationId", 0));
        }
    }
}
