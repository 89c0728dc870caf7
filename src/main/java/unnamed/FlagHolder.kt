/*
 * Holds a single Boolean flag, fixed at construction.
 */
package unnamed

class FlagHolder(val flag: Boolean)
