/*
 * Holds a session's start time as a Long and has no behavior.
 */
package unnamed

class SessionTimer(val startedTime: Long)
