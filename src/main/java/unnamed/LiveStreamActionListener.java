/*
 * Reacts to the outgoing live stream screen shown for a LiveStreamStartEvent. Closing or starting
 * removes that screen. Starting first asks the call manager's connection service to broadcast on
 * the event's Hello device as the event's user. The visibility and account pickers are overlays
 * whose instances are stored in the CallManager, so their pick callbacks can find and remove them
 * and then hand any pick to the live stream screen.
 */
package unnamed;

import com.elrelix.calls_implementation.views.OutgoingLiveStreamChooseAccount;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamView;
import com.elrelix.calls_implementation.views.OutgoingLiveStreamVisibilityList;

import java.util.UUID;

/**
 * Answers the live stream screen of a Hello: starts the broadcast on the Hello, and opens the
 * visibility and account lists over the screen.
 */
public class LiveStreamActionListener implements OutgoingLiveStreamView.OutgoingLiveStreamListener {
    public final CallManager owner;
    public final LiveStreamStartEvent event;

    public LiveStreamActionListener(CallManager callManager, LiveStreamStartEvent event) {
        this.owner = callManager;
        this.event = event;
    }

    @Override
    public void onClose() {
        ViewUtils.removeView(CallManager.getLiveStreamView(owner));
    }

    @Override
    public void onStart(LiveStreamRequest request) {
        ToastUtils.show("Starting Live Broadcasting on HELLO...", 0);
        // The request is wrapped in a StopBroadcastRequest that carries the event's device and
        // user ids, and the screen is removed only after this call is made.
        CallManager.getConnectionService(owner).startBroadcastOnHello(
                new StopBroadcastRequest(event.getHelloDeviceId(), event.getUserId(), null, request));
        ViewUtils.removeView(CallManager.getLiveStreamView(owner));
    }

    @Override
    public void onVisibilityChanged(int current, float top) {
        OutgoingLiveStreamVisibilityList list = new OutgoingLiveStreamVisibilityList(ChatApplication.getInstance(), item -> {
            ViewUtils.removeView(CallManager.getLiveStreamVisibilityView(owner));
            if (item != null) {
                CallManager.getLiveStreamView(owner).setLivestreamVisibiliy(item);
            }
        });
        // The list is stored before it is shown because its pick callback finds it through the
        // CallManager to remove it. A null pick only closes the list.
        CallManager.setLiveStreamVisibilityView(owner, list);
        list.showOptions(current, top);
        ViewUtils.addOverlayView(list);
    }

    @Override
    public void onProfileNameClick(UUID idObjectGuid) {
        OutgoingLiveStreamChooseAccount accounts = new OutgoingLiveStreamChooseAccount(ChatApplication.getInstance(), item -> {
            ViewUtils.removeView(CallManager.getLiveStreamAccountView(owner));
            if (item != null) {
                CallManager.getLiveStreamView(owner).setProfileObject(item);
            }
        });
        CallManager.setLiveStreamAccountView(owner, accounts);
        accounts.loadAccounts(idObjectGuid);
        ViewUtils.addOverlayView(accounts);
    }
}
