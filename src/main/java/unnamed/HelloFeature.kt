/*
 * Fixed list of features, each with a numeric id and a display name.
 */
package unnamed

/**
 * Ids run from 0 to 17 in declaration order, so each id equals its constant's ordinal. Nothing
 * here enforces that ids stay unique.
 */
enum class HelloFeature(
    val id: Int,
    val featureName: String
) {
    START_HELLO_CALL(0, "Start HELLO Call"),
    DIRECT_HELLO_VIDEO(1, "Direct HELLO Video"),
    DIRECT_HELLO_AUDIO(2, "Direct HELLO Audio"),
    CAMERA_FEED(3, "Camera Feed"),
    MOTION_DETECT(4, "Motion Detect"),
    AMAZON_ALEXA(5, "Amazon Alexa"),
    ADMINS(6, "Admins"),
    TILT_AND_ZOOM(7, "Tilt and Zoom"),
    LINKED_HELLOS(8, "Linked HELLOs"),
    SCREEN_CAST(9, "Screencast"),
    REMOTE(10, "Remote"),
    ACTIVITY_LOG(11, "Activity Log"),
    LIVE_SUPPORT_CHAT(12, "Live Support Chat"),
    HELP_CENTER(13, "Help Center"),
    SETTINGS(14, "Settings"),
    GAME_PAD(15, "Game Pad"),
    INVITE_PEOPLE(16, "Invite People"),
    GO_LIVE(17, "Go Live");
}
