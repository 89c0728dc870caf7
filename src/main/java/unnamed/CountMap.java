/*
 * Wraps one public, mutable HashMap from String keys to Integer values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CountMap {

    public Map<String, Integer> counts = new HashMap<>();
}
