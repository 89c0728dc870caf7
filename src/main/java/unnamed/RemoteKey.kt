package unnamed

/**
 * The keys of the HELLO remote (D-pad, media, call and power buttons) as the remote's views report
 * them to its UpdateListener; RemoteKeyListener turns each into the Android key code it sends.
 */
enum class RemoteKey {
    PLAY_PAUSE,
    ARROW_UP,
    ARROW_DOWN,
    ARROW_LEFT,
    ARROW_RIGHT,
    OK,
    BACK,
    HOME,
    ANSWER,
    DECLINE,
    MIC,
    POWER
}
