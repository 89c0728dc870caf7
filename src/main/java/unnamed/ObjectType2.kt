package unnamed

/**
 * The conference room's entity kind with its numeric code (USER, HELLO_DEVICE ...), the same codes
 * as EntityType. Java callers name EntityType directly.
 */
typealias ObjectType2 = EntityType
