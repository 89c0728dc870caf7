package unnamed

/**
 * Marker interface that extends ResultMarker with the same type parameter and adds no members.
 */
interface ExtendedResultMarker<R> : ResultMarker<R>
