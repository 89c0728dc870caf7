package unnamed;

/**
 * Lets call work run only while the signalling socket is connected.
 */
public class VideoCallHandler implements AudioCallHandler {
    private final ConferenceGateway connectionService;

    public VideoCallHandler(ConferenceGateway connectionService) {
        this.connectionService = connectionService;
    }

    @Override
    public boolean canProceed() {
        if (connectionService.isConnected()) {
            return true;
        }
        ToastUtils.show("No internet connection. Please try again later.", 0);
        return false;
    }
}
