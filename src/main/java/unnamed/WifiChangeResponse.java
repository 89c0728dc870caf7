package unnamed;

/** Reply to "helloDevice.changeWifi": whether the change must be finished through a QR code. */
public class WifiChangeResponse {
    private boolean showQrCodeView;

    public boolean shouldShowQrCodView() {
        return showQrCodeView;
    }
}
