package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

/**
 * Carries the generic type Set<Integer> so Gson can deserialize the ids of hellos in conference.
 */
public class HellosSetType extends TypeToken<Set<Integer>> {
}
