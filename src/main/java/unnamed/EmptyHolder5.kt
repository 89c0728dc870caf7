package unnamed

/**
 * Holds no data.
 */
class EmptyHolder5
