/*
 * Holds process-wide state for a chat and calling app: a static instance, cached Realm databases,
 * encrypted preference stores, session data (tokens, profile, keyboard height, device id) and call
 * state (EGL context, remote video tracks, call start time). onCreate sets things up in this
 * order: it publishes the instance, creates the EGL context, opens two SecurePrefs stores and
 * points preferences at the first, runs the preference migrations, initializes WebRTC, configures
 * and opens the default Realm, and finally creates the attachment service and lifecycle listener.
 * Most getters check a field first, then fall back to a value stored in preferences and cache it,
 * so they need onCreate to have run. Subclasses supply server settings, the chat module and
 * channel signalling through the abstract methods.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.elrelix.AppLifeCycleListener;
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import androidx.collection.SimpleArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import io.realm.exceptions.RealmMigrationNeededException;

import com.google.gson.Gson;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoTrack;

public abstract class ChatApplication extends Application {

    public static final Object lock = new Object();

    /**
     * Assigned in onCreate; getAppVersionName and any caller of getInstance get null before that.
     */
    public static ChatApplication instance;
    public static boolean initialized = false;

    /**
     * An empty uniqueDeviceId means "not loaded yet" to getUniqueDeviceId, which then reads
     * preferences or ANDROID_ID.
     */
    public String pushToken, uniqueDeviceId = "";
    /**
     * After onCreate this is the same object as secureStore, so the uniqueDeviceId,
     * userInformation and KeyboardHeight keys live in that store.
     */
    public SharedPreferences preferences;
    public String accessToken;
    public int keyboardHeight;

    /**
     * Nullable; getCallStartTime reads null as 0, while getCallStartTimeOrNull passes null
     * through.
     */
    public Long callStartTime;
    public ProfileResponse.ProfileResult userInfo;
    public boolean loggedIn;

    public ConferenceGateway callManager;
    public AttachmentDownloader3 chatService;
    public EglBase eglBase;
    public ChatManager chatManager;

    public UserEntry callerInfo = null;
    public String deviceToken = null;
    public boolean deviceRegistered = false;

    public static SecurePrefs secureStore;
    public static SecurePrefs customSecureStore;

    /**
     * Both getRemoteVideoTracks/setRemoteVideoTracks and getVideoTrackMap/setVideoTrackMap read
     * and write this one field.
     */
    public SimpleArrayMap<String, VideoTrack> remoteVideoTracks;

    /**
     * Subclasses supply the chat module's lifecycle, the server and channel settings, navigation
     * into conversations, and the signalling send and receive callbacks.
     */
    public abstract void initChatModule();
    public abstract void teardownChatModule();

    public abstract String getHostName();
    public abstract String getRealmName();
    public abstract String getServerUrl();
    public abstract String getApiKey();
    public abstract String getSecret();

    public abstract String getChannelName();
    public abstract String getRoomId();
    public abstract String getPublicKey();
    public abstract String getSessionKey();

    public abstract void openConversation(String friendlyUrl, String message, int modality);
    public abstract void openChatWindow(String friendlyUrl, String message, int modality);

    public abstract void connectChannel(EventSection eventSection, SignalingEvent signalingEvent);
    public abstract void joinChannel(EventSection eventSection, SignalingEvent signalingEvent);
    public abstract void leaveChannel(EventSection eventSection, SignalingEvent signalingEvent);
    public abstract void sendMessage(EventSection eventSection, SignalingEvent signalingEvent, String message);
    public abstract void disconnectChannel(EventSection eventSection, SignalingEvent signalingEvent);
    public abstract void sendMailToChannel(EventSection eventSection,String channelName, SignalingEvent signalingEvent, InsertMailRequest insertMailRequest);
    public abstract void sendMailRequest(EventSection eventSection, SignalingEvent signalingEvent, InsertMailRequest insertMailRequest);
    public abstract void sendMailUpdate(EventSection eventSection,SignalingEvent signalingEvent, InsertMailRequest insertMailRequest);

    public abstract void onMessageEvent(String channelName, String eventName, String data);
    public abstract void onChannelEvent(String channelName, String eventName);
    public abstract void onServerError(String message);
    public abstract void sendTypingStatus(EventSection eventSection, SignalingEvent signalingEvent, String data);


    /**
     * Falls back to "1.0" if the package lookup throws NameNotFoundException; instance must
     * already be set.
     */
    public static String getAppVersionName() {
        String version = "1.0";
        try {
            PackageInfo pInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            version = pInfo.versionName;
            Logger2.log("WebRtc_calls", "VersionName = " + version);
        } catch (PackageManager.NameNotFoundException e) {

            Logger2.log("WebRtc_calls", "NameNotFoundException: " + e.getLocalizedMessage());
        }

        return version;
    }

    /**
     * Default-configuration Realm, opened lazily by getRealm and shared by every caller until
     * closeRealm drops it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Realm realm;
    @SuppressLint("StaticFieldLeak")
    public static Realm contactsRealm;
    public AppLifeCycleListener lifeCycleListener;

    /**
     * Only the default Realm is closed here; contactsRealm stays open. Clearing the field lets the
     * next getRealm open a new instance.
     */
    public static void closeRealm() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * A separate database file at schema version 2 with ContactsMigration, built once and cached;
     * synchronized so two first callers cannot both open it.
     */
    public static synchronized Realm getContactsRealm() {
        if (contactsRealm == null) {
            RealmConfiguration contactsRealmConfiguration = new RealmConfiguration.Builder().name("solMessengerContactsDb.realm")
                    .schemaVersion(2)
                    .migration(new ContactsMigration())
                    .build();

            contactsRealm = Realm.getInstance(contactsRealmConfiguration);
        }
        return contactsRealm;
    }

    public static ChatApplication getInstance() {
        return instance;
    }

    /**
     * Depends on the default configuration that onCreate sets before its first call here.
     */
    public static synchronized Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Flags are checked in order, so production wins first, then development or debug, then
     * staging; if none is set the production URL is returned. For example, with both isDebug and
     * isStaging true the sandbox URL is chosen.
     */
    public String getBaseUrl() {

        if (ConnectionChecker.isProduction())
            return "https://www.chat-platform.example/";
        else if (ConnectionChecker.isDevelopment() || ConnectionChecker.isDebug())
            return "https://www.chat-sandbox.example/";
        else if (ConnectionChecker.isStaging())
            return "https://www.chat-preview.example/";
        else
            return "https://www.chat-platform.example/";
    }

    /**
     * Three-level lookup: the cached field, then the stored string, then ANDROID_ID, which
     * setUniqueDeviceId caches and stores for later calls.
     */
    public String getUniqueDeviceId() {
        if (!"".equals(uniqueDeviceId)) {
            return uniqueDeviceId;
        }
        try {
            if (preferences.getString("uniqueDeviceId", null) != null) {
                uniqueDeviceId = preferences.getString("uniqueDeviceId", null);
                return uniqueDeviceId;
            }

            uniqueDeviceId = Settings.Secure
                    .getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            setUniqueDeviceId(uniqueDeviceId);

        } catch (ClassCastException cs) {
            // Reached when a non-string value sits under the key; ANDROID_ID is read again and
            // overwrites that value with a string.
            uniqueDeviceId = Settings.Secure
                    .getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            setUniqueDeviceId(uniqueDeviceId);
        }

        return uniqueDeviceId;
    }

    /**
     * Reads only the cached field and never loads from preferences, so it returns "" until
     * getUserInfo or setUserInfo has filled userInfo.
     */
    public String getUserGuid2() {
        if (userInfo != null)
            return userInfo.getProfile().getUserGuid();
        else return "";
    }

    /**
     * Returns the cached profile or parses the Gson JSON stored under userInformation; returns
     * null when the key is absent or holds a non-string.
     */
    public ProfileResponse.ProfileResult getUserInfo() {
        if (userInfo != null)
            return userInfo;
        if (preferences.contains("userInformation")) {
            try {
                Gson gson = new Gson();
                String user = preferences.getString("userInformation", null);
                // Going through setUserInfo caches the parsed profile and writes it back to
                // preferences, which also triggers CallManager.getInstance.
                setUserInfo(gson.fromJson(user, ProfileResponse.ProfileResult.class));
                return userInfo;
            } catch (ClassCastException cs) {
                return null;
            }
        }
        return null;
    }

    public SimpleArrayMap<String, VideoTrack> getRemoteVideoTracks() {
        return remoteVideoTracks;
    }

    /**
     * Runs on the IO scheduler and ignores the response; errors are only printed, so callers learn
     * nothing about success.
     */
    @SuppressLint("CheckResult")
    public final void registerDevice() {

        DeviceRegistrationManager
                .INSTANCE
                .registerDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, Throwable::printStackTrace);

    }

    /**
     * Releases the surface, detaches the context, then releases it; clearing the field makes the
     * next getEglBase create a new context.
     */
    public void releaseEglBase() {
        if (eglBase != null) {
            eglBase.releaseSurface();
            eglBase.detachCurrent();
            eglBase.release();
            eglBase = null;
        }
    }

    /**
     * Keeps one listener object, so repeated calls hand the same observer to the lifecycle rather
     * than a new one.
     */
    public final void registerLifeCycleListener() {
        if (lifeCycleListener == null)
            lifeCycleListener = new AppLifeCycleListener();
        AppState.getInstance().getLifecycle().addObserver(lifeCycleListener);
    }

    /**
     * Both stores are cleared asynchronously through apply; cached fields such as userInfo,
     * uniqueDeviceId and keyboardHeight keep their values.
     */
    public void clearPreferences() {
        SecurePrefs.Editor Ed = secureStore.edit();
        Ed.clear();
        Ed.apply();

        SecurePrefs.Editor Ed2 = customSecureStore.edit();
        Ed2.clear();
        Ed2.apply();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Updates the cache and the stored copy together; apply writes to disk asynchronously.
     */
    public void setUniqueDeviceId(String uniqueDeviceId) {
        this.uniqueDeviceId = uniqueDeviceId;
        SharedPreferences.Editor editors = preferences.edit();
        editors.putString("uniqueDeviceId", this.uniqueDeviceId);
        editors.apply();
    }

    public ConferenceGateway getCallManager() {
        return callManager;
    }

    /**
     * The running chat module: the signalling connection set up once a profile is loaded. It is
     * null before that and again after teardownChatModule (logout destroys the call service).
     */
    public ConferenceGateway getChatModule() {
        return callManager;
    }

    public boolean isDeviceRegistered() {
        return deviceRegistered;
    }

    public void setDeviceRegistered(boolean deviceRegistered) {
        this.deviceRegistered = deviceRegistered;
    }

    public String getPushToken() {
        return pushToken;
    }

    /**
     * Synchronized lazy creation; normally onCreate has created the context already, so this only
     * creates one after releaseEglBase.
     */
    public synchronized EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Treats 0 as unknown: it checks the cache, then the stored int. It returns 0 when nothing is
     * stored or the stored value is not an int.
     */
    public int getKeyboardHeight() {
        if (keyboardHeight > 0)
            return keyboardHeight;
        if (preferences.contains("KeyboardHeight")) {
            try {
                keyboardHeight = preferences.getInt("KeyboardHeight", 0);
                return keyboardHeight;
            } catch (ClassCastException cs) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        eglBase = EglBase.create();

        // The same ANDROID_ID is passed to both secure stores, each opened under its own name.
        String androidID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        secureStore = new SecurePrefs(ChatApplication.this, androidID, "SolaborateSecure");
        customSecureStore = new SecurePrefs(ChatApplication.this, androidID, "SolaborateCostumSecure");
        // Must be set before any preference-backed getter or setter runs, since they all
        // dereference preferences.
        preferences = secureStore;

        SessionPreferences.migratePreferences();
        SessionPreferences.migrateCustomPreferences();

        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(ChatApplication.this)
                        .setFieldTrials("")
                        .setEnableInternalTracer(true)
                        .createInitializationOptions();


        // WebRTC needs this one-time global initialization before any PeerConnectionFactory is
        // built.
        PeerConnectionFactory.initialize(initializationOptions);

        // Realm must be initialized before a configuration is built or an instance is opened.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("solMessengerDb.realm")
                .schemaVersion(3)
                .migration(new AppRealmMigration())
                .build();

        // Tries to update the platform security provider; both failure types are only printed and
        // startup continues.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        Logger2.log("ChatApplication", "starting realM db in path: " + realmConfiguration.getPath());
        // Sets the default configuration first so that getRealm opens the solMessengerDb file at
        // schema version 3.
        Realm.setDefaultConfiguration(realmConfiguration);
        try {
            getRealm();
        } catch (RealmMigrationNeededException e) {
            Logger2.log("ChatApplication", "Delete realm file and register device");
            Realm.deleteRealm(realmConfiguration);
            registerDevice();
        }

        EventBus eventBusInstance = EventBus.getDefault();

        chatService = new AttachmentDownloader3(this);

        registerLifeCycleListener();

    }

    /**
     * Returns -1 as the "no profile" value; like getUserGuid2 it reads only the cached field.
     */
    public int getProfileUserId() {
        if (userInfo == null) {
            return -1;
        }
        return userInfo.getProfile().getUserId();
    }

    public AttachmentDownloader3 getChatService() {
        return chatService;
    }

    /**
     * Uses the same flag order and production fallback as getBaseUrl.
     */
    public String getMessengerBaseUrl() {

        if (ConnectionChecker.isProduction())
            return "https://messenger.chat-platform.example/";
        else if (ConnectionChecker.isDevelopment() || ConnectionChecker.isDebug())
            return "https://messenger.chat-sandbox.example/";
        else if (ConnectionChecker.isStaging())
            return "https://messenger.chat-preview.example/";
        else
            return "https://messenger.chat-platform.example/";
    }

    /**
     * Uses getUserInfo, so it may load from preferences and may hand null to mapFrom.
     */
    public UserProfile getUserModel() {
        return UserProfile.mapFrom(getUserInfo());
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    public void setPushToken(String pToken) {
        pushToken = pToken;
    }

    /**
     * Any exception from the lookup, not just NameNotFoundException, counts as not installed.
     */
    public boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes with commit, so the store is updated synchronously. A non-null profile is saved as
     * JSON and CallManager.getInstance is called; null removes the stored profile.
     */
    public void setUserInfo(ProfileResponse.ProfileResult userInfo) {
        SharedPreferences.Editor editors = preferences.edit();
        this.userInfo = userInfo;
        if (this.userInfo != null) {
            Gson gson = new Gson();
            editors.putString("userInformation", gson.toJson(this.userInfo));
            editors.commit();
            CallManager.getInstance();
        } else {
            editors.remove("userInformation");
            editors.commit();
        }


    }

    public Long getCallStartTimeOrNull() {
        return callStartTime;
    }

    public void setLoggedIn(boolean loggedin) {
        this.loggedIn = loggedin;
    }

    /**
     * Stores the height before caching it; a later getKeyboardHeight returns the cached value only
     * when it is above 0.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("KeyboardHeight", keyboardHeight);
        editor.apply();
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * Replaces any previous caller with a new UserEntry on each call.
     */
    public void setCallerInfo(int type, UUID guidId, String picture, String name) {
        callerInfo = new UserEntry();
        callerInfo.Type = type;
        callerInfo.GuidId = guidId;
        callerInfo.Picture = picture;
        callerInfo.FullName = name;
    }

    public void setCallManager(ConferenceGateway callManager) {
        this.callManager = callManager;
    }

    public void setRemoteVideoTracks(SimpleArrayMap<String, VideoTrack> remoteVideoTracks) {
        this.remoteVideoTracks = remoteVideoTracks;
    }

    // The call screen keeps its track map and start time here while it is paused.
    public SimpleArrayMap<String, VideoTrack> getVideoTrackMap() {
        return remoteVideoTracks;
    }

    public void setVideoTrackMap(SimpleArrayMap<String, VideoTrack> videoTrackMap) {
        this.remoteVideoTracks = videoTrackMap;
    }

    // The call's start time; the socket's re-join and the minimized view read it too (getCallStartTimeOrNull).
    public void setCallStartTime(Long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public long getCallStartTime() {
        return callStartTime == null ? 0 : callStartTime;
    }

    /** Forgets the stored call screen state once no call is going on. */
    public void resetCallState() {
        remoteVideoTracks = null;
        callStartTime = 0L;
    }
}
