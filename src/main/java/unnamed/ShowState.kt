/*
 * Mutable holder for a single show flag.
 */
package unnamed

class ShowState(var show: Boolean)
