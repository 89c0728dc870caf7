/*
 * Empty class with no members or behaviour.
 */
package unnamed;

public class UnusedMarker {
}
