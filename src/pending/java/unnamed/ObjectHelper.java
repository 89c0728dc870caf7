/*
 * Null-safe equality and hashing helpers, plus a builder that formats an object as
 * "SimpleName{key=value, ...}".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObjectHelper {
    /**
     * Two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean equal(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        return obj != null && obj.equals(obj2);
    }

    /**
     * The hash depends on element order, so hashOf(a, b) and hashOf(b, a) usually differ.
     */
    public static int hashOf(Object... objArr) {
        return Arrays.hashCode(objArr);
    }

    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(obj);
    }

    public static final class ToStringHelper {
        public final Object instance;
        public final List<String> entries;

        public ToStringHelper(Object obj) {
            Preconditions.checkNotNull(obj);
            this.instance = obj;
            this.entries = new ArrayList();
        }

        /**
         * Keys must be non-null, while a null value is printed as "null". The builder is sized
         * exactly for key, "=" and value, as in "id=7" with 2+1+1 = 4 characters.
         */
        public final ToStringHelper add(String str, Object obj) {
            List<String> list = this.entries;
            Preconditions.checkNotNull(str);
            String valueOf = String.valueOf(str);
            String valueOf2 = String.valueOf(obj);
            StringBuilder sb = new StringBuilder((valueOf.length() + 1) + valueOf2.length());
            sb.append(valueOf);
            sb.append("=");
            sb.append(valueOf2);
            list.add(sb.toString());
            return this;
        }

        /**
         * Entries print in the order they were added, separated by ", ", so a Foo with id 7 and a
         * null name gives "Foo{id=7, name=null}", and one with no entries gives "Foo{}".
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.instance.getClass().getSimpleName());
            sb.append('{');
            int size = this.entries.size();
            for (int i = 0; i < size; i++) {
                sb.append(this.entries.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            sb.append('}');
            return sb.toString();
        }
    }
}
