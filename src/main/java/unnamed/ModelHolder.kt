/*
 * Holds one MemberBusyEvent in a read-only property.
 */
package unnamed

class ModelHolder(val model: MemberBusyEvent)
