/*
 * Entry-set view over a CompactHashMap that reads and writes the map itself. Iteration, size and
 * clear call straight through; contains and remove first hand off to the map's delegate map when
 * one exists, and otherwise work on the map's parallel key, value and entry arrays.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * A view of the entries of a CompactHashMap, implemented by delegating each operation to the map.
 */
public final class EntrySetView extends AbstractSet {


  public final CompactHashMap map;

  public EntrySetView(CompactHashMap map) {
    this.map = map;
  }


  @Override
  public final Iterator iterator() {
    return map.entrySetIterator();
  }

  @Override
  public final int size() {
    return map.size();
  }

  @Override
  public final void clear() {
    map.clear();
  }

  @Override
  public final boolean contains(Object o) {
    Map delegate = map.delegateOrNull();
    if (delegate != null) {
      return delegate.entrySet().contains(o);
    }
    if (o instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) o;
      // b returns the key's slot, or -1 when the key is absent; the entry counts as present only
      // if the value in that slot also equals the entry's value, so a same key with a different
      // value is not contained.
      int index = CompactHashMap.b(map, entry.getKey());
      return index != -1 && ValueEquality.equal(map.values[index], entry.getValue());
    }
    return false;
  }

  @Override
  public final boolean remove(Object o) {
    Map delegate = map.delegateOrNull();
    if (delegate != null) {
      return delegate.entrySet().remove(o);
    } else if (o instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) o;
      // When needsAllocArrays reports true, returns false before reading any of the arrays.
      if (map.needsAllocArrays()) {
        return false;
      }
      int hash = CompactHashMap.b(map);
      // The entry is removed only when both key and value match; -1 means no such slot.
      int index = CompactHashing.remove(entry.getKey(), entry.getValue(), hash,
                                        CompactHashMap.c(map), map.entries, map.keys, map.values);
      if (index == -1) {
        return false;
      }
      // Moves the last entry into the freed slot so the arrays stay packed, then d updates the
      // map's count and modCount records the structural change.
      map.moveLastEntry(index, hash);
      CompactHashMap.d(map);
      map.incrementModCount();
      return true;
    } else {
      return false;
    }
  }

}
