/*
 * Empty interface that declares no members for implementing types.
 */
package unnamed

interface MarkerInterface2
