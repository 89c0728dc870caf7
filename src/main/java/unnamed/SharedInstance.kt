/*
 * Declares an empty singleton object with no state or behavior.
 */
package unnamed

object SharedInstance
