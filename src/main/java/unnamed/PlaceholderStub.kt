package unnamed

/**
 * Holds no state or behaviour.
 */
class PlaceholderStub
