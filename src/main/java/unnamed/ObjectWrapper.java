/*
 * Wraps any object in a ParcelData stub and recovers it again. unwrap returns the value directly
 * when given an ObjectWrapper. Otherwise it reflects on the class of the wrapper's binder, which
 * must declare exactly one non-synthetic field, and reads that field from the binder. The cast to
 * T is unchecked, so a wrong type only shows up at the caller.
 */
package unnamed;

import android.os.IBinder;

import java.lang.reflect.Field;

public final class ObjectWrapper<T> extends ParcelData.Stub {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }

    public static <T> ParcelData wrap(T value) {
        return new ObjectWrapper<>(value);
    }

    public static <T> T unwrap(ParcelData wrapper) {
        if (wrapper instanceof ObjectWrapper) {
            return (T) ((ObjectWrapper) wrapper).value;
        } else {
            IBinder binder = wrapper.asBinder();
            Field[] declaredFields = binder.getClass().getDeclaredFields();
            Field field = null;
            int limit = 0;
            for (Field current : declaredFields) {
                if (!current.isSynthetic()) {
                    limit++;
                    field = current;
                }
            }

            // The count skips synthetic fields, but the error message reports the total number of
            // declared fields, synthetic ones included.
            if (limit != 1) {
                int number = declaredFields.length;
                StringBuilder length = (new StringBuilder(64)).append("Unexpected number of IObjectWrapper declared fields: ").append(number);
                throw new IllegalArgumentException(length.toString());
            } else if (field.isAccessible()) {
                throw new IllegalArgumentException("IObjectWrapper declared field not private!");
            } else {
                // setAccessible lets the field be read from outside its class. A
                // NullPointerException or IllegalAccessException from the read is rethrown as
                // IllegalArgumentException.
                field.setAccessible(true);

                try {
                    return (T) field.get(binder);
                } catch (NullPointerException npe) {
                    throw new IllegalArgumentException("Binder object is null.", npe);
                } catch (IllegalAccessException iae) {
                    throw new IllegalArgumentException("Could not access the field in remoteBinder.", iae);
                }
            }
        }
    }
}
