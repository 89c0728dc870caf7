/*
 * A mutable pair of a CallState and a shouldStartCall flag, which starts false.
 */
package unnamed

class ConferenceStartState(var startConferenceOnHelloModel: CallState) {
    var shouldStartCall: Boolean = false
}
