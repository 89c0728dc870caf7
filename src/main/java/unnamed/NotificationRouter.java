/*
 * Turns a tapped notification's JSON extras into navigation: handleNotification parses them with
 * Gson into a ChatMessage and dispatches on its message type to one of the static helpers.
 * Conversation helpers fetch details after obtaining a messenger token, store them in the local
 * repository and open the chat window; the broadcast helper queries the broadcast list and hands
 * the first match to openLiveBroadcast. The RxJava chains do the network work on the io scheduler
 * and switch to the main thread before starting activities or showing toasts. Other types post a
 * NotificationOpenedEvent on EventBus, force a logout or open the reused-number screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalviria.application.JalviRiaApplication;
import com.jalviria.ui.LiveBroadcastActivity;
import com.jalviria.ui.conversation.ChatWindowActivity;
import com.jalviria.ui.phonereused.ReusedPhoneNumberActivity;
import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRouter {

    public static void handleNotification(String extras, Activity activity) {
        // An empty string returns at once. Message types not listed in the switch reach default
        // and do nothing.
        if (extras.length() == 0)
            return;

        Gson jsonParser = new Gson();
        ChatMessage chatMessage = jsonParser.fromJson(extras, ChatMessage.class);

        // The six chat-style types go through the cache-first path and honour
        // canGoBackToDashBoard, whereas the connection and suggested-user types always fetch fresh
        // details through openConversation.
        switch (chatMessage.getMessageType()) {
            case PrivateMessage:
            case GroupMessage:
            case RichMediaMessage:
            case MentionMessage:
            case SecretMessage:
            case DeletedMessageForEveryone:
                openConversationOrFetch(activity, chatMessage.canGoBackToDashBoard(), chatMessage.getReferenceId());
                break;
            case StartedBroadcast:
                openBroadcast(chatMessage.getReferenceId());
                break;
            case ConnectionAccepted:
            case ConnectionRequest:
            case SuggestedUserJoined:
                openConversation(activity, chatMessage.getReferenceId(), chatMessage.getMessageType());
                break;
            case HelloAdmin:
                notifyHelloAdmin();
                break;
            case MotionDetection:
                // The reference id must be a decimal integer, such as "12" for device 12; anything
                // else makes Integer.parseInt throw NumberFormatException.
                openSecurityCam(activity, Integer.parseInt(chatMessage.getReferenceId()));
                break;
            case ForceLogout:
                // The cast expects the activity's Application to be the app's own application
                // class; any other class throws ClassCastException.
                LogoutHelper.forceLogout((JalviRiaApplication) activity.getApplication());
                break;
            case NumberReused:
                activity.startActivity(new Intent(activity, ReusedPhoneNumberActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Looks a broadcast up by id through a list query. The returned Disposable is not kept, so
     * nothing here cancels the request once it starts.
     */
    @SuppressLint("CheckResult")
    public static void openBroadcast(String broadcastUserGuid) {
        ToastUtils.show("Opening the broadcast ...", 0);

        // LinkedHashMap sends the options in insertion order: start and page-length values of 1
        // and the broadcast id, with the other keys sent as empty strings.
        Map<String, String> options = new LinkedHashMap<>();
        options.put("start", "1");
        options.put("pageLenth", "1");
        options.put("idGuid", "");
        options.put("pointedType", "1");
        options.put("idBroadcast", broadcastUserGuid);
        options.put("pointedId", "");
        options.put("pointedGuid", "");
        options.put("broadcastState", "");
        options.put("liveStreamIsRecorded", "");

        // The token value itself is unused; flatMap only makes the broadcast request wait until
        // getToken emits. An error anywhere in the chain lands in the second subscribe callback.
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV11Service().getBroadcasts(options))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcastStatusResponses -> {
                    // Only the first element is used; a null or empty list is reported as a
                    // deleted broadcast.
                    if (broadcastStatusResponses != null && broadcastStatusResponses.size() > 0) {
                        NotificationRouter.openLiveBroadcast(broadcastStatusResponses.get(0));
                    } else {
                        ToastUtils.show("The broadcast was deleted.", 0);
                    }
                }, e -> {
                    ToastUtils.show("Could not load broadcast. Please check your internet connection and try again.", 0);
                });
    }

    /**
     * Starts the activity from the application context, so both branches need
     * FLAG_ACTIVITY_NEW_TASK. A false BroadcastState sends a "video" extra. A true one sends the
     * presenter id, start date, creator name and picture, and a commentObjectType of 21.
     */
    public static void openLiveBroadcast(BroadcastStatusResponse broadcastStatusResponse) {
        ContextWrapper context = ChatApplication.getInstance();
        try {
            if (!broadcastStatusResponse.BroadcastState) {
                Intent intent = new Intent(context, LiveBroadcastActivity.class);
                // The text test ignores case, but getString needs the exact key presenterId.
                // Without a match, the raw JSON string itself becomes the video extra.
                if (broadcastStatusResponse.BroadcastInfoJson.toLowerCase().contains("presenterid"))
                    intent.putExtra("video", new JSONObject(broadcastStatusResponse.BroadcastInfoJson).getString("presenterId"));
                else
                    intent.putExtra("video", broadcastStatusResponse.BroadcastInfoJson);

                intent.putExtra("liveBroadcastUserGuidId", broadcastStatusResponse.Id.toString());

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                JSONObject broadcastInfo = new JSONObject(broadcastStatusResponse.BroadcastInfoJson);

                Intent intent = new Intent(context, LiveBroadcastActivity.class);
                intent.putExtra("presenterId", broadcastInfo.getString("presenterId"));
                intent.putExtra("time", broadcastStatusResponse.StartDate);
                intent.putExtra("fullname", broadcastStatusResponse.CreatedByUser);
                intent.putExtra("photo", broadcastStatusResponse.CreatedByUserPicture);
                intent.putExtra("liveBroadcastUserGuidId", broadcastStatusResponse.Id.toString());
                intent.putExtra("commentObjectType", 21);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            // Malformed BroadcastInfoJson, or a missing presenterId key, ends here: the error is
            // logged and no activity starts.
            Logger2.errorWithThrowable("MYAPP", "unexpected JSON exception", e);
        }
    }

    /**
     * Only posts the event; subscribers of NotificationOpenedEvent decide what happens next.
     */
    public static void notifyHelloAdmin() {
        EventBus.getDefault().post(new NotificationOpenedEvent());
    }

    /**
     * Reads the stored device for the id, posts NotificationOpenedEvent, then starts a SecurityCam
     * call on that device in this order.
     */
    public static void openSecurityCam(Activity activity, int deviceId) {
        HelloModel2 helloModel2 = SessionPreferences.getHelloDevice(deviceId);

        EventBus.getDefault().post(new NotificationOpenedEvent());
        CallLauncher.startCallOnDevice(helloModel2, CallType.SecurityCam, activity);
    }

    /**
     * Always fetches from the server, even when a local copy exists, then opens ChatWindowActivity
     * by conversation id. For SuggestedUserJoined it adds a boolean extra set to true. Failures of
     * the chain only print a stack trace, with no message to the user.
     */
    @SuppressLint("CheckResult")
    public static void openConversation(Activity activity, String conversationId, ChatMessage.MessageType type) {
        ToastUtils.show("Opening conversation ...", 0);

        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getApiService().getConversation(conversationId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversationDetailsWrapperApiResponse3 -> {
                    // An unsuccessful response shows a retry toast and opens nothing.
                    if (conversationDetailsWrapperApiResponse3.isSuccessful()) {
                        // Stores the fetched details in the local repository before the chat
                        // window is started.
                        ChatRealmRepository.saveConversationDetails(conversationDetailsWrapperApiResponse3.body().getConversationDetails());

                        Intent intent = new Intent(activity, ChatWindowActivity.class);
                        intent.putExtra("conversationId", conversationDetailsWrapperApiResponse3.body().getConversationDetails().getId());
                        if (type == ChatMessage.MessageType.SuggestedUserJoined) {
                            intent.putExtra("newFriendJoinedSolaborate", true);
                        }
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.show("Failed to open chat window. Please try again", 0);
                    }
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Cache-first: a conversation already in the local repository opens at once, with no toast or
     * network call. Only a miss fetches through the token and getConversation, saves the result
     * and opens it with the same createIntent arguments, the secret flag included.
     */
    @SuppressLint("CheckResult")
    public static void openConversationOrFetch(Activity activity, boolean canGoBackToDashBoard, String conversationId) {
        ConversationDetails conversationDetails = ChatRealmRepository.getConversationDetailsById(conversationId);

        if (conversationDetails != null) {
            activity.startActivity(ChatWindowActivity.createIntent(activity, canGoBackToDashBoard, conversationDetails.getId(), conversationDetails.isSecret()));
        } else {
            ToastUtils.show("Opening conversation ...", 0);

            MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(token -> ServiceFactory.getApiService().getConversation(conversationId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(conversationDetailsWrapperApiResponse3 -> {
                        if (conversationDetailsWrapperApiResponse3.isSuccessful()) {
                            ChatRealmRepository.saveConversationDetails(conversationDetailsWrapperApiResponse3.body().getConversationDetails());

                            activity.startActivity(ChatWindowActivity.createIntent(activity, canGoBackToDashBoard, conversationDetailsWrapperApiResponse3.body().getConversationDetails().getId(), conversationDetailsWrapperApiResponse3.body().getConversationDetails().isSecret()));
                        } else {
                            ToastUtils.show("Failed to open chat window. Please try again", 0);
                        }
                    }, (Consumer<Throwable>) Throwable::printStackTrace);
        }
    }
}
