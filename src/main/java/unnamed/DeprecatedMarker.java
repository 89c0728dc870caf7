/*
 * Empty interface marked deprecated; it declares no members.
 */
package unnamed;

@Deprecated
public interface DeprecatedMarker {}
