package com.elrelix.chat_implementation.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger2;

/**
 * Told when a "Message not sent" notification is swiped away; the message stays failed in its
 * conversation, where it can still be resent.
 */
public class HandleFailedToSendPushNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.log("Chat_SocketIO", "Failed message notification dismissed for conversation "
                + intent.getStringExtra("conversationId"));
    }
}
