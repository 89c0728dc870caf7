/*
 * Holds a single mutable boolean, enabled, with no behaviour attached.
 */
package unnamed;

public final class Flag {

    public boolean enabled;

}
