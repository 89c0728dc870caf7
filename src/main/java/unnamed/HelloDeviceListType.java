package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Carries the generic type List<HelloModel2> so Gson can deserialize the stored list.
 */
public class HelloDeviceListType extends TypeToken<List<HelloModel2>> {
}
