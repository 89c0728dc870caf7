package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

    /**
     * Will do a linear search to find the given object in the given table.
     * @param arr - array to search in.
     * @param value - value to search.
     * @return true if found else false.
     */
    public static <T> boolean contains(T[] arr, T value){

        // A null array counts as empty, so contains returns false rather than throwing.
        final int len = arr != null ? arr.length : 0;
        int i = 0;

        for(; i < len; i++){
            if(ObjectHelper.equal(arr[i], value)){
                break;
            }
        }

        // The loop stops early on a match, so i is below len only when a match was found.
        return i < len;

    }

    /**
     * Null inner arrays are not allowed; each one's length is read.
     */
    public static <T> T[] concat(T[]... arrays) {
        if(arrays.length == 0){
            //noinspection unchecked
            return (T[]) Array.newInstance(arrays.getClass(), 0);
        }

        int totalLength = 0;
        for (int i = 0; i < arrays.length; i++) {
            totalLength += arrays[i].length;
        }

        // The result takes the runtime element type of the first array. Copying from a later array
        // whose elements don't fit that type throws ArrayStoreException.
        T[] mergedArray = Arrays.copyOf(arrays[0], totalLength);

        int lastIndex = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, mergedArray, lastIndex, arrays[i].length);
            lastIndex += arrays[i].length;
        }

        return mergedArray;
    }

}
