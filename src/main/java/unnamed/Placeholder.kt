/*
 * Declares an empty class that holds no state and has no behavior.
 */
package unnamed

class Placeholder
