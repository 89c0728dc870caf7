/*
 * Wraps one UserNotAnsweringEvent as the read-only userNotAnswering property.
 */
package unnamed

class CallEventConfig(val userNotAnswering: UserNotAnsweringEvent)
