/*
 * Extends Error rather than Exception, so handlers catching Exception do not catch it.
 */
package unnamed

class InvalidArgumentError(message: String) : Error(message)
