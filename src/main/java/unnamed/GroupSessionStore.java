package unnamed;

import com.elrelix.chat_implementation.models.e2ee.GroupSession;
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * This device's group (sender-key) sessions: the local session of a conversation, and handing its
 * sender key to the other devices of the group over pairwise Signal sessions.
 */
public class GroupSessionStore {

    /** Loads the local session of the conversation, creating it on first use (GroupSessionFactory). */
    public Flowable<GroupSession> getOrCreateLocalGroupSession(String conversationId) {
        int deviceId = SessionPreferences.getE2eeDeviceId();
        return Flowable.just(deviceId).map(new GroupSessionFactory(conversationId, deviceId));
    }

    /**
     * One request per remote device: without a mail when this device already sent it its sender
     * key, otherwise the key-share mail built by MailRequestFactory from the device's key bundle.
     */
    public Flowable<InsertMailRequest> createSessionIfNeeded(GroupSession localSession, DeviceId deviceIdModel, String conversationId) {
        GroupSession remoteSession = ChatRealmRepository.getGroupSession(conversationId, deviceIdModel.getId());
        if (remoteSession != null && remoteSession.getDidISentMySessionKeys()) {
            return Flowable.just(new InsertMailRequest(null, deviceIdModel.getId(), ChatApplication.getInstance().getProfileUserId()));
        }
        return ServiceFactory.getApiService()
                .getDevice(deviceIdModel.getId(), false)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(new MailRequestFactory(this, localSession, deviceIdModel, conversationId, remoteSession));
    }

    /** The request as JSON, encrypted with the session's sender key (GroupCipher), in Base64. */
    public String encrypt(GroupSession session, Object request) {
        byte[] json = new Gson().toJson(request).getBytes(StandardCharsets.UTF_8);
        return Base64Util.Companion.toString(GroupCipher.INSTANCE.getCipherText(session.getSenderKey().getKey(), session.getSenderKey().getIv(), json));
    }

    public void clearAllSessions() {
        ChatRealmRepository.deleteAllGroupSessions();
    }

    public static GroupSession getGroupSession(String conversationId, int deviceId) {
        return ChatRealmRepository.getGroupSession(conversationId, deviceId);
    }
}
