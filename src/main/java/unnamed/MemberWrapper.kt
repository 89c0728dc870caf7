/*
 * Holds a single member value as a read-only property.
 */
package unnamed

class MemberWrapper(val member: Member2)
