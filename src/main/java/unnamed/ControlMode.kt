package unnamed

/**
 * id and modeName pair each mode with a fixed number and string label.
 */
enum class ControlMode(val id: Int, val modeName: String) {
    REMOTE(0, "Remote"),
    CAMERA_TILT_AND_ZOOM(1, "CameraTiltAndZoom"),
    GAME_PAD(2, "GamePad");
}
