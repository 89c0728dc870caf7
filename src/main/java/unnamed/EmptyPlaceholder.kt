package unnamed

/**
 * A class with no members.
 */
class EmptyPlaceholder {}
