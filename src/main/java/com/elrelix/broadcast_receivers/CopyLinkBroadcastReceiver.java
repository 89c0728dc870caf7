package com.elrelix.broadcast_receivers;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * "Copy link" menu item of the in-app browser tab: the browser sends the page URL as the intent
 * data, and it goes to the clipboard.
 */
public class CopyLinkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getDataString();
        if (url == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Link", url));
        Toast.makeText(context, "Link copied", Toast.LENGTH_SHORT).show();
    }
}
