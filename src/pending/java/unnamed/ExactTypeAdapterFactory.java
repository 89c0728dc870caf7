/*
 * Returns one adapter for two exact classes and null for any other.
 */
package unnamed;

public final class ExactTypeAdapterFactory implements Nwa {

	public final Class typeClass;
	public final Class baseClass;
	public final Mwa adapter;

	public ExactTypeAdapterFactory(Class typeClass, Class baseClass, Mwa adapter) {
		this.typeClass = typeClass;
		this.baseClass = baseClass;
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> Mwa<T> a(twa gson, Jya<T> type) {
		Class<? super T> cls = type.a();
		// Uses identity comparison, so a subclass of either class does not match: asking for
		// typeClass returns the adapter, asking for a subclass returns null.
		return (cls == typeClass || cls == baseClass) ? adapter : null;
	}

	@Override
	public String toString() {
		return "Factory[type=" + baseClass.getName() + "+" + typeClass.getName() + ",adapter=" + adapter + "]";
	}
}
