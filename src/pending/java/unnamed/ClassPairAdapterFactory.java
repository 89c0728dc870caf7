/*
 * Adapter factory that returns one fixed ValueAdapter when the requested raw type is exactly one
 * of two configured classes, and null for any other type. toString names both classes and the
 * adapter.
 */
package unnamed;

public final class ClassPairAdapterFactory implements ValueAdapterFactory {
    public final Class firstType;
    public final Class secondType;
    public final ValueAdapter adapter;

    public ClassPairAdapterFactory(Class firstType, Class secondType, ValueAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @Override
    public <T> ValueAdapter<T> create(SerializationContext context, TypeInfo<T> typeInfo) {
        // Serves only the two configured classes.
        Class<? super T> rawType = typeInfo.getRawType();
        // The comparison is by identity, so a subclass of either configured class also gets null.
        return rawType != this.firstType && rawType != this.secondType ? null : this.adapter;
    }

    @Override
    public String toString() {
        return "Factory[type=" + this.firstType.getName() + "+" + this.secondType.getName() + ",adapter=" + this.adapter + "]";
    }
}
