/*
 * Immutable snapshot of whether video and audio are each enabled.
 */
package unnamed

class MediaState(val isVideoEnabled: Boolean, val isAudioEnabled: Boolean)
