package unnamed

/** Decline this incoming call. */
class IncomingCallModelEvent(val callModel: CallModel)
