package unnamed

/**
 * The kind of object an id refers to (user, conversation, HELLO device ...): the same codes as
 * EntityType. HELLO is EntityType.HELLO_DEVICE.
 */
typealias ObjectType = EntityType
