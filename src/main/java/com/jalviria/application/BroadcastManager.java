/*
 * Receives broadcasts and acts on four actions: sending the signed-in user's info to another
 * installed app, opening a chat with a user given as JSON, fetching user info on boot, and posting
 * a profile given as JSON on the EventBus. onReceive picks the case by comparing the intent's
 * action string. Each case calls one of the static helpers, which all work through the application
 * object.
 */
package com.jalviria.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.login.email.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import unnamed.Logger2;
import unnamed.ProfileResponse;
import unnamed.SelectedUser;

public class BroadcastManager extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger2.debug("BroadcastManager", "onReceive");

        // The cast assumes the application class is JalviRiaApplication; any other would throw
        // ClassCastException.
        JalviRiaApplication application = (JalviRiaApplication) context.getApplicationContext();


        if (intent.getAction().equals("SOLABORATE_MESSENGER_GETUSER")) {
            notifyUser(application);
        }
        else if (intent.getAction().equals("SOLABORATE_MESSENGER_OPENCHAT")) {
            String user = intent.getStringExtra("SOLABORATE_MESSENGER_KEY");
            openChat(application, user);
        }
        else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {
            application.getUserInfo();
        }
        else if (intent.getAction().equals("SOLABORATE_MESSENGER_OPENMAINUSER"))
        {
            Logger2.info("Chat","SOLABORATE_MESSENGER_OPENMAINUSER" );
            String userInfo = intent.getStringExtra("SOLABORATE_APPLICATION_USERJSON");
            postUserEvent(application, userInfo);
        }

    }

    /**
     * The JSON is parsed into a SelectedUser and passed as the "contact" extra. NEW_TASK is
     * required because the activity is started from the application context rather than from an
     * activity.
     */
    public static void openChat(JalviRiaApplication application, String userString) {
        Gson parser = new Gson();
        SelectedUser user = parser.fromJson(userString, SelectedUser.class);
        Intent intent = new Intent(application, ChatWindowActivity.class);
        intent.putExtra("contact", user);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static void notifyUser(JalviRiaApplication application) {
        // Nothing is sent unless the other package is reported installed. setPackage limits the
        // broadcast to that package alone, and the user info travels as a JSON string.
        if(application.isPackageInstalled("com.solaborate.mobile", application)) {
            Intent intent = new Intent();
            Gson parser = new Gson();
            intent.putExtra("SOLABORATE_APPLICATION_KEY", parser.toJson(application.getUserInfo()).toString());
            intent.setPackage("com.solaborate.mobile");
            intent.setAction("SOLABORATE_APPLICATION_NOTIFYUSER");
            application.sendBroadcast(intent);
        }
    }

    public static void postUserEvent(JalviRiaApplication application, String data) {

        // Null or empty data, and JSON that Gson turns into null, both end at LoginActivity. Only
        // a parsed profile is posted, to the default EventBus subscribers.
        if (!TextUtils.isEmpty(data)) {
            Gson parser = new Gson();
            ProfileResponse.ProfileResult response = parser.fromJson(data, ProfileResponse.ProfileResult.class);

            if (response != null) {
                EventBus.getDefault().post(response);
                Logger2.info("EventBus","BroadcastManager");
            } else {
                Intent intent = new Intent(application , LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(application , LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }

    }

}
