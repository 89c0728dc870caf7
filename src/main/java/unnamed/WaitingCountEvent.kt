package unnamed

/** Carries the call model whose waiting participants count is shown. */
class WaitingCountEvent(val callModel: CallModel?)
