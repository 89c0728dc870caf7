package unnamed

/** Switches the own call between audio and video. */
class AudioToggleEvent(val isAudioEnabled: Boolean)
