/*
 * Wraps one CallModel in a read-only property and adds nothing else.
 */
package unnamed

class CallModelHolder(val callModel: CallModel)
