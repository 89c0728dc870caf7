/*
 * Holds one flag that tells whether audio is enabled for a call.
 */
package unnamed

class CallMediaState2(val isAudioEnabled:Boolean)
