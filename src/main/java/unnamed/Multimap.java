/*
 * Exposes a key-to-values mapping as a Map whose values are collections.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public interface Multimap<K, V> {
    Map<K, Collection<V>> asMap();
}
