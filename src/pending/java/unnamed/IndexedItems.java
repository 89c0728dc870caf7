/*
 * ArrayViewBase over a CompactArrayMap whose items are read directly from the map's elements array
 * by position.
 */
package unnamed;

public final class IndexedItems extends ArrayViewBase {

  public final CompactArrayMap source;

  public IndexedItems(CompactArrayMap source) {
    super(source, null);
    this.source = source;
  }

  @Override
  public final Object getItem(int index) {
    return source.elements[index];
  }
}
