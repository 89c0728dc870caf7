/*
 * Holds a single status string that is set once, at construction.
 */
package unnamed

class StatusModel(val status: String)
