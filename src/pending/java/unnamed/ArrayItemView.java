package unnamed;

/**
 * A view over a backing array of a {@link CompactHashMap}.
 */
public final class ArrayItemView extends ArrayViewBase<Object> {
	public final CompactHashMap holder;

	public ArrayItemView(CompactHashMap holder1) {
		super(holder1, null);
		holder = holder1;
	}

	/**
	 * @param i the index.
	 * @return the object at the given index.
	 */
	@Override
	public final Object get(int i) {
		// Reads the map's current elements array on every call, so map changes show through here.
		return holder.elements[i];
	}
}
