/*
 * Immutable holder of two flags: whether video and audio are enabled.
 */
package unnamed

class CallMediaState(val isVideoEnabled: Boolean, val isAudioEnabled: Boolean)
