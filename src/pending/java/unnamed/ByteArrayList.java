/*
 * Adapts a native OsList of byte arrays to the ArrayListBase API, casting each element to byte[]
 * on the way in and on the way out.
 */
package unnamed;

import io.realm.internal.OsList;

import java.util.Locale;

public final class ByteArrayList extends ArrayListBase<byte[]> {
    public ByteArrayList(BaseRealm realm, OsList osList, Class<byte[]> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void add(Object item) {
        osList.a((byte[]) item);
    }

    @Override
    public void validate(Object item) {
        // Null passes validation, while any other value that is not a byte[], such as a String,
        // raises IllegalArgumentException naming java.lang.String as the actual type.
        if (item == null) {return;}
        if (!(item instanceof byte[])) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                "byte[]", item.getClass().getName()));
        }
    }

    @Override
    public void insert(int index, Object item) {
        osList.b(index, (byte[]) item);
    }

    @Override
    public byte[] get(int index) {
        return (byte[]) osList.d(index);
    }

    @Override
    public void set(int index, Object element) {
        osList.a(index, (byte[]) element);
    }
}
