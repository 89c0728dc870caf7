package unnamed

/** Join the conference of this call model. */
class ConferenceCallEvent(val callModel: CallModel) {
    override fun toString(): String = "ConferenceCallEvent(callModel=$callModel)"
}
