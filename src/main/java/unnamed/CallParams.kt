/*
 * Mutable holder that pairs a ConfInfo with the CallType of a call.
 */
package unnamed

class CallParams(var getConfInfo: ConfInfo, var callType: CallType)
