package unnamed

/** The wifi settings as JSON for the QR code a Hello scans. */
class WifiQrCodeEvent(val qrCodeContent: String, val helloDeviceId: Int)
