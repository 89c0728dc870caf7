/*
 * Sorts strings in natural lexicographic order. A null argument on either side throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public class StringComparator2 implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return o1.compareTo(o2);
    }
}
