package unnamed

/**
 * Answer of the track-events call: the section and action type of the event the server
 * recorded.
 */
class ActivityEvent {
    var event: Event? = null

    class Event {
        var section: String = ""
        var actionType: String = ""
    }
}
