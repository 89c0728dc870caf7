/*
 * Reads the install referrer string from a broadcast. When it names a group, a room or a device,
 * it starts LoginActivity in a new task with that value as an extra. The markers are checked in a
 * fixed order, and only the first one found in the text is used. Every received referrer key is
 * logged at the end.
 */
package com.jalviria.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalviria.ui.login.email.LoginActivity;

import unnamed.Logger2;

public class ReferrerBroadcastReceiver extends BroadcastReceiver {

    public String logTag = "ReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent referrerIntent) {
        Bundle extras = referrerIntent.getExtras();

        if (extras != null)
        {
            if (extras.containsKey("referrer")) {
                String referrer = extras.getString("referrer");

                if (!TextUtils.isEmpty(referrer) && referrer.contains("groupId~")) {
                    // The value is the text after the first "~" up to the next one: "groupId~abc"
                    // gives "abc", while "groupId~" splits to one part and launches nothing.
                    String[] split = referrer.split("~");

                    if (split.length > 1) {
                        String group = split[1];

                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("groupId", group);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                else if (!TextUtils.isEmpty(referrer) && referrer.contains("friendlyUrl~")) {
                    String[] split = referrer.split("~");

                    if (split.length > 1) {
                        String friendlyUrl = split[1];

                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("room", friendlyUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                else if (!TextUtils.isEmpty(referrer) && referrer.contains("helloDeviceId~")) {
                    String[] split = referrer.split("~");

                    if (split.length > 1) {
                        String helloDeviceId = split[1];

                        // The device value must be an integer: "helloDeviceId~42" passes 42 as
                        // "helloRoomId", while "helloDeviceId~abc" is logged and opens nothing.
                        try {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("helloRoomId", Integer.parseInt(helloDeviceId));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (NumberFormatException e) {
                            Logger2.info(logTag, "Invalid helloDeviceId " + helloDeviceId);
                        }
                    }
                }

                // Runs whenever the key exists, even when the referrer is empty or matched no
                // marker.
                Logger2.info(logTag, "Got Broadcast " + referrer);
            }
        }
    }
}
