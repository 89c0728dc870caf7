package unnamed

/** Switch between the front and back camera. */
class SwitchCameraEvent
