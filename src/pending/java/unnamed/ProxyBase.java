/*
 * Adds no members, so it behaves exactly like AbstractProxy.
 */
package unnamed;

public class ProxyBase extends AbstractProxy {
}
