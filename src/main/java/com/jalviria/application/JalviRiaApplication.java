/*
 * Application class that wires the chat module into the app. onCreate sets up shared dependencies
 * and configuration, analytics and a crash handler, and prunes unknown notification channels. It
 * answers the chat module's callbacks by opening ChatWindowActivity for conversations, showing
 * messages as toasts, writing metrics log lines and sending analytics events. It supplies server
 * endpoints from one system property, and holds in-memory lists of groups, contacts and
 * conversations read through null-safe getters.
 */
package com.jalviria.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.main.MainActivity;
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ChatApplication;
import unnamed.ChatCallbacks;
import unnamed.ChatManager;
import unnamed.ConfigInitializer;
import unnamed.ContactItem;
import unnamed.CrashReporter;
import unnamed.DependencyInitializer;
import unnamed.EventRole;
import unnamed.EventSection;
import unnamed.ExceptionLogger;
import unnamed.LogoutHelper;
import unnamed.Logger2;
import unnamed.MetricsHelper;
import unnamed.NotificationController;
import unnamed.SignalingEvent;
import unnamed.ToastUtils;

public class JalviRiaApplication extends ChatApplication implements ChatCallbacks, ChatManager {

    /**
     * Set in onCreate; every tracking method below calls it, so none may run before onCreate.
     */
    public FirebaseAnalytics analytics;

    public final String metricsTag = "SolMetrics";

    public List<ContactItem> groups;

    public List<ContactItem> contacts;

    public List<ContactItem> conversations;

    /** The phone's contacts who have an account and who don't, as InviteOrConnectActivity found them for its pages. */
    public List<ContactItem> contactsWithSolAccountTemp = new ArrayList<>();

    public List<ContactItem> contactsWithOutSolAccountTemp = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ChatWindowOpener opens conversations through the application.
        chatManager = this;

        DependencyInitializer.initialize(this);
        ConfigInitializer.initialize(this);

        analytics = FirebaseAnalytics.getInstance(this);

        // The previous default handler must be read before the new one is installed; read
        // afterwards, it would be the new handler itself, which would then pass each crash to
        // itself endlessly.
        Thread.UncaughtExceptionHandler handler = createCrashHandler();
        installCrashHandler(handler);

        // Runs on each process start, so channels whose ids are no longer listed get removed.
        deleteOldNotificationChannels();
    }

    @Override
    public void initChatModule() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair makes MainActivity the
        // root of a fresh task, dropping whatever screens were open.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void teardownChatModule() {
        LogoutHelper.logout(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in the secondary dex files
        // can load on platforms without native multidex.
        MultiDex.install(this);
    }

    /**
     * Starts ChatWindowActivity with CLEAR_TOP and an "EXIT" extra, which brings an existing
     * instance forward, removes activities above it and hands it the extra to act on.
     */
    public final void closeChats() {
        Logger2.info("NullService","Closing chats");

        Intent intent = new Intent(this, ChatWindowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public void openConversation(String friendlyUrl, String message, int modality) {
        // Any open chat window is signalled first, then the requested conversation is started as a
        // separate launch.
        closeChats();

        Intent intent = new Intent(this, ChatWindowActivity.class);
        intent.putExtra("conversationId", friendlyUrl);
        // modality picks the key for message: e.g. 2 stores it as "shareImagePath" and -1 as
        // "message"; attachmentType always carries the raw modality.
        intent.putExtra(modality > -1 ? "shareImagePath" : "message", message);
        intent.putExtra("attachmentType", modality);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * openChatWindow, openChat and openGroupChat are plain aliases, and all three end in
     * openConversation with the same arguments.
     */
    @Override
    public void openChatWindow(String friendlyUrl, String message, int modality) {
        openConversation(friendlyUrl, message, modality);
    }

    @Override
    public void openChat(String conversationId, String message, int modality) {
        openConversation(conversationId, message, modality);
    }

    @Override
    public void openGroupChat(String conversationId, String message, int modality) {
        openConversation(conversationId, message, modality);
    }

    // ChatCallbacks: the application has no screen of its own, so messages are shown as toasts and
    // there is no progress view to show or hide.
    @Override
    public void showNotice(@NonNull String msg) {
        ToastUtils.show(msg, 0);
    }

    @Override
    public void showError(@NonNull String msg) {
        ToastUtils.show(msg, 1);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showMessage(@NonNull String msg) {
        ToastUtils.show(msg, 0);
    }

    @Override
    public void showWarning(@NonNull String msg) {
        ToastUtils.show(msg, 1);
    }

    @Override
    public void showInfo(@NonNull String msg) {
        ToastUtils.show(msg, 0);
    }

    @Override
    public void hideProgress() {
    }

    public void deleteOldNotificationChannels() {
        NotificationManager mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (mNManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> notificationChannels = mNManager.getNotificationChannels();
            // Channels exist only from Android O, hence the version check. Each channel whose id
            // is not in NotificationController.channelIds is deleted, and a failing delete is
            // logged so the loop goes on with the rest.
            for (NotificationChannel channel : notificationChannels) {
                if (!Arrays.asList(NotificationController.channelIds).contains(channel.getId())) {
                    try {
                        mNManager.deleteNotificationChannel(channel.getId());
                    } catch (Exception ex) {
                        Logger2.info("GROUP_NOTIFICATIONS", ex.getMessage());
                    }
                }
            }
        }
    }

    public List<ContactItem> getGroups()
    {
        // A missing list yields a new empty list that is not stored, so adding to the result while
        // the field is null changes nothing here.
        return this.groups == null ? new ArrayList<>() : this.groups;
    }

    public List<ContactItem> getContacts()
    {
        return this.contacts == null ? new ArrayList<>() : this.contacts;
    }

    public List<ContactItem> getConversations()
    {
        return this.conversations == null ? new ArrayList<>() : this.conversations;
    }

    public Thread.UncaughtExceptionHandler createCrashHandler() {
        // userInfo is tagged onto crash reports only if it is already loaded at this point; the
        // method returns the current default handler untouched.
        if (userInfo != null) {
            CrashReporter.getInstance().setUserId(String.valueOf(userInfo.getProfile().getUserId()));
        }

        return Thread.getDefaultUncaughtExceptionHandler();
    }

    public final void installCrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        // The wrapper flushes pending exception logs first, then hands the crash to the previous
        // handler so the usual crash path still runs.
        Thread.setDefaultUncaughtExceptionHandler((paramThread, paramThrowable) -> {
            ExceptionLogger.flush();
            previousHandler.uncaughtException(paramThread, paramThrowable);
        });
    }

    /**
     * The one setting that points the app at the replacement server (system property
     * jalviria.server, its base URL): each endpoint is a path under it. Without it every getter
     * answers "" and ServerEnvironment's own endpoints stand.
     */
    private static String replacementServer(String path) {
        String base = System.getProperty("jalviria.server");
        return base == null ? "" : base + path;
    }

    /**
     * Each endpoint getter appends its own path to the property's base; e.g. base "srv/" makes
     * getServerUrl return "srv/sync/api/v2/".
     */
    @Override
    public String getRealmName() {
        return replacementServer("v1/");
    }

    @Override
    public String getHostName() {
        return replacementServer("");
    }

    @Override
    public String getSecret() {
        return replacementServer("identity/");
    }

    @Override
    public String getPublicKey() {
        return replacementServer("media/");
    }

    @Override
    public String getApiKey() {
        return "2.13.21040.03";
    }

    @Override
    public String getRoomId() {
        // The result keeps a "%s" placeholder inside the path.
        return replacementServer("rest/%s/");
    }

    @Override
    public String getSessionKey() { return ""; }

    @Override
    public String getServerUrl() {
        return replacementServer("sync/api/v2/");
    }

    @Override
    public String getChannelName() {
        return "prod";
    }


    //Metrics Methods

    @Override
    public void sendTypingStatus(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName, @NonNull String error) {
        Logger2.info(metricsTag, "Send Metrics Error Sender Event : { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + ", error: " + error + " }");
    }

    @Override
    public void sendMailRequest(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName, @NonNull InsertMailRequest insertMailRequest) {
        Logger2.info(metricsTag, "Send Metrics Info Sender Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + " }");
    }

    @Override
    public void sendMailUpdate(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName, @NonNull InsertMailRequest insertMailRequest) {
        Logger2.info(metricsTag, "Send Metrics Info Sender Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + " }");
    }

    @Override
    public void sendMailToChannel(@NonNull EventSection eventSection, @NonNull String physicalChannelName, @NonNull SignalingEvent methodName, @NonNull InsertMailRequest insertMailRequest) {
        Logger2.info(metricsTag, "Send Metrics Error Sender Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + " }");
    }

    @Override
    public void connectChannel(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName) {
        Logger2.info(metricsTag, "Send Metrics Info Receiver Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + " }");
    }

    @Override
    public void joinChannel(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName) {
        Logger2.info(metricsTag, "Send Metrics Info Sender Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + " }");
    }

    @Override
    public void disconnectChannel(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName) {

        // disconnectChannel and leaveChannel instead take the correlation id from the map
        // MetricsHelper builds for the event, as Receiver and Sender respectively.
        HashMap<String, Object> metrics = MetricsHelper.createMetrics(methodName.name(), EventRole.Receiver);

        Logger2.info(metricsTag, "Send Metrics Info Receiver in Call Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + (String) metrics.get("CorrelationId") + " }");

    }

    @Override
    public void leaveChannel(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName) {

        HashMap<String, Object> metrics = MetricsHelper.createMetrics(methodName.name(), EventRole.Sender);

        Logger2.info(metricsTag, "Send Metrics Info Sender in Call Event: { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + (String) metrics.get("CorrelationId") + " }");
    }

    @Override
    public void sendMessage(@NonNull EventSection eventSection, @NonNull SignalingEvent methodName, @NonNull String error) {
        Logger2.info(metricsTag, "Send Metrics Error Receiver Event : { eventName: " + eventSection +
                ", methodName: " + methodName.name() + ", correlationId: " + getPushToken() + ", error: " + error + " }");
    }

    @Override
    public void onServerError(@NonNull String errorMessage) {
        // The error message itself is used as the analytics event name; user_uuid is added only
        // when the user guid is non-empty.
        Bundle bundle = new Bundle();

        if (getUserGuid2() != null && !getUserGuid2().isEmpty()) {
            bundle.putString("user_uuid", getUserGuid2());
        }
        analytics.logEvent(errorMessage, bundle);
    }

    @Override
    public void onChannelEvent(String errorMessage, String channelName) {
        Bundle bundle = new Bundle();

        if (getUserGuid2() != null && !getUserGuid2().isEmpty()) {
            bundle.putString("user_uuid", getUserGuid2());
        }
        // The channel name travels under "provider".
        bundle.putString("provider", channelName);
        analytics.logEvent(errorMessage, bundle);
    }

    /**
     * Message events are accepted and ignored.
     */
    @Override
    public void onMessageEvent(String errorMessage, String messageId, String sender) {}

    /** Logs a named event to analytics, with the signed-in user's uuid when there is one. */
    public void trackEvent(String eventName) {
        Bundle bundle = new Bundle();

        if (getUserGuid2() != null && !getUserGuid2().isEmpty()) {
            bundle.putString("user_uuid", getUserGuid2());
        }
        analytics.logEvent(eventName, bundle);
    }

    /** Logs an event under its category, with the action and label as its parameters. */
    public void trackEvent(String category, String action, String label) {
        // Unlike the one-argument form, no user_uuid is added here.
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        analytics.logEvent(category, bundle);
    }

    /** Same as trackEvent; the screens call it under both names. */
    public void logEvent(String eventName) {
        trackEvent(eventName);
    }

    @Override
    public void setUniqueDeviceId(String id) {
        uniqueDeviceId = id;

        // The field is set first, and the value then goes to preferences under "uniqueDeviceId";
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor prefEditor = preferences.edit();

        if (preferences.contains("uniqueDeviceId")) {
            prefEditor.remove("uniqueDeviceId");
            prefEditor.apply();
        }

        prefEditor.putString("uniqueDeviceId", uniqueDeviceId);
        prefEditor.commit();
    }
}
