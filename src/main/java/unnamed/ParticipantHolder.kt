/*
 * Holds one participant id in a mutable property.
 */
package unnamed

class ParticipantHolder(var participantId: String)
