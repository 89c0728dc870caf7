/*
 * Carries a single participant id string, fixed at construction.
 */
package unnamed

class ParticipantRequest(val participantId: String)
