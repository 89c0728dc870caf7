/*
 * Ordered list node in a tree of values that can be iterated and indexed. Its scalar accessors
 * work only when it holds exactly one element and delegate to that element; equality and hashing
 * follow the list contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ElementArray extends TreeElement implements Iterable<TreeElement> {
    /**
     * Null is never stored here; add puts NullElement.INSTANCE in its place.
     */
    public final List<TreeElement> elements = new ArrayList<>();

    public void add(TreeElement element) {
        List<TreeElement> list = this.elements;
        // Null entries are stored as the shared null element.
        if (element == null) {
            element = NullElement.INSTANCE;
        }
        list.add(element);
    }

    @Override
    public int intValue() {
        // With exactly one element, such as [5], this returns that element's int. An empty or
        // longer array throws IllegalStateException; longValue and stringValue follow the same
        // rule.
        if (this.elements.size() == 1) {
            return this.elements.get(0).intValue();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object obj) {
        // Two arrays are equal when their element lists are equal, in the same order.
        return obj == this || ((obj instanceof ElementArray) && ((ElementArray) obj).elements.equals(this.elements));
    }

    @Override
    public int hashCode() {
        return this.elements.hashCode();
    }

    @Override
    public Iterator<TreeElement> iterator() {
        return this.elements.iterator();
    }

    public int size() {
        return this.elements.size();
    }

    /**
     * An index outside 0..size-1 throws, as the backing ArrayList does.
     */
    public TreeElement get(int i) {
        return this.elements.get(i);
    }

    @Override
    public long longValue() {
        if (this.elements.size() == 1) {
            return this.elements.get(0).longValue();
        }
        throw new IllegalStateException();
    }

    @Override
    public String stringValue() {
        if (this.elements.size() == 1) {
            return this.elements.get(0).stringValue();
        }
        throw new IllegalStateException();
    }
}
