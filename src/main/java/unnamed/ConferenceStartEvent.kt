package unnamed

/** Start a conference with this call model. */
class ConferenceStartEvent(val callModel: CallModel) {
    override fun toString(): String = "ConferenceStartEvent(callModel=$callModel)"
}
