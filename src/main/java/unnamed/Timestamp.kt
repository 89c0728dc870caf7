/*
 * Wraps one read-only Long time value; no unit is fixed here.
 */
package unnamed

class Timestamp(val time: Long)
