/*
 * Immutable holder for a single show flag.
 */
package unnamed

class VisibilityState(val show:Boolean)
