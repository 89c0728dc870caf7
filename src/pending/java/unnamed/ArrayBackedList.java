/*
 * A read-only list over an Object array. It reports length elements, takes them from every second
 * slot starting at offset, and marks itself as a partial view.
 */
package unnamed;

public final class ArrayBackedList extends ImmutableList<Object> {
  public final transient Object[] array;
  public final transient int offset;
  public final transient int length;

  public ArrayBackedList(Object[] array, int offset, int length) {
    this.array = array;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object get(int index) {
    // The index is checked against length before it is mapped. With offset 1, index 2 reads
    // array[1 + 2 * 2], which is array[5].
    Indexes.checkIndex(index, length);
    // elements sit in every other slot, starting at offset
    return array[offset + index * 2];
  }

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final boolean isPartialView() {
    return true;
  }
}
