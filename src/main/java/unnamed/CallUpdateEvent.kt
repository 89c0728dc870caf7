package unnamed

/** The incoming call model changed; the ringing screen is shown again. */
class CallUpdateEvent(val callModel: CallModel)
