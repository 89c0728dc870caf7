/*
 * Holds a conference status response that is fixed at construction and a call type that can be
 * reassigned.
 */
package unnamed

class CallDetails internal constructor(val conferenceInfo: ConferenceStatusResponse, var callType: CallType)
