package com.elrelix.chat_implementation.activities;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ChatService;

/**
 * Opened by the "Resend" action of a "Message not sent" notification: queues the message again
 * and closes.
 */
public class HandleResendMessageClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String messageId = getIntent().getStringExtra("messageId");
        if (messageId != null) {
            ChatService.getInstance(getApplicationContext()).resendMessage(messageId, 0, null);
        }
        finish();
    }
}
