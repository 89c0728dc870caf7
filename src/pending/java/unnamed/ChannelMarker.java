/*
 * Adds no members of its own and only extends Rza.
 */
package unnamed;

public interface ChannelMarker extends Rza{
}
