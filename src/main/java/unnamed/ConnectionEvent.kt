/*
 * Carries one integer connection state as an event.
 */
package unnamed

class ConnectionEvent(val state:Int)
