package unnamed

/**
 * Marker interface without members
 */
interface MarkerInterface3 {
}
