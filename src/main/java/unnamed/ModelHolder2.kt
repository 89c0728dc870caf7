package unnamed

/**
 * Holds one CallTypeChange so it can be passed as a single object.
 */
class ModelHolder2(val model: CallTypeChange)
