/*
 * Wraps a map entry iterator so that entries whose value is a LazyValue come back as LazyEntry,
 * while other entries pass through unchanged.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class LazyEntryIterator<K> implements Iterator {
	public Iterator<Map.Entry<K, Object>> iterator;

	public LazyEntryIterator(Iterator<Map.Entry<K, Object>> iterator1) {
		this.iterator = iterator1;
	}

	public final boolean hasNext() {
		return this.iterator.hasNext();
	}

	@SuppressWarnings("unchecked")
	public final Object next() {
		Map.Entry entry = this.iterator.next();
		return entry.getValue() instanceof LazyValue ? new LazyEntry<>(
				entry, null) : entry;
	}

	/**
	 * Removal goes to the backing iterator.
	 */
	public final void remove() {
		this.iterator.remove();
	}
}
