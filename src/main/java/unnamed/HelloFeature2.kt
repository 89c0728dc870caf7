package unnamed

/**
 * Features an owner can block for a shared HELLO user. The int canonical form is what
 * HelloModel2.blockedFeatures holds.
 */
enum class HelloFeature2(private val value: Int) {
    StartCall(1),
    LiveBroadcast(2),
    SecurityCam(3),
    MotionDetection(4),
    Alexa(5),
    TransferCall(6),
    EditName(7),
    ChangeWifi(8),
    ActivityLogs(9);

    fun canonicalForm(): Int {
        return value
    }
}
