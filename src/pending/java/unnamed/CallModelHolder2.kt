package unnamed

/**
 * Mutable holder so a call model can be replaced in place.
 */
internal class CallModelHolder2(var callModel: CallModel)
