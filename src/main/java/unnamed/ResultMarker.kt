/*
 * Generic marker interface with no members, typed by a result parameter R.
 */
package unnamed

interface ResultMarker<R>
