/*
 * Three unrelated static helpers: looking up a string resource by key, deep-copying an object
 * through Java serialization, and finding the value paired with a key in two parallel arrays. The
 * first two return null on lookup or serialization failure. The third returns null when no key
 * matches.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializationUtils {
    public static String getLocalizedString(Context context, String key) {
        try {
            return new StringResolver(context).getString(key);
        } catch (Resources.NotFoundException ignored) {
            return null;
        }
    }

    public static Object deepCopy(Object object) {
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A null input returns null at once. The finally block still runs but has no stream to
            // close.
            if (object == null) return null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws NotSerializableException, which is an IOException, and the method returns
            // null.
            objectOutputStream.writeObject(object);
            // Flushing pushes ObjectOutputStream's buffered block data into the byte array before
            // that array is read back.
            objectOutputStream.flush();
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            Object answer = objectInputStream.readObject();
            objectOutputStream.close();
            objectInputStream.close();
            return answer;
        } catch (IOException | ClassNotFoundException ignored) {
        } finally {
            try {
                if (objectOutputStream != null) objectOutputStream.close();
                if (objectInputStream != null) objectInputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static String findMatchingValue(String value, String[] keys, String[] values) {
        String result = null;
        NullChecks.checkNotNull(keys);
        NullChecks.checkNotNull(values);
        // Only the first min(keys.length, values.length) pairs are searched. For example, keys
        // {"a","b","c"} with values {"1","2"} and value "c" return null.
        int min = Math.min(keys.length, values.length);
        int i = 0;
        while (i < min) {
            // A null value matches the first null key. For example, keys {null,"x"} with value
            // null return values[0].
            if (value == null && keys[i] == null) {
                result = values[i];
                break;
            } else if (value == null) {
                i++;

            } else if (!value.equals(keys[i])) {
                i++;
            } else {
                result = values[i];
                break;
            }
        }
        return result;
    }
}
