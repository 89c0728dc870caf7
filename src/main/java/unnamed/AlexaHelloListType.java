package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Carries the generic type List<Integer> so Gson can deserialize the Alexa setup hello ids.
 */
public class AlexaHelloListType extends TypeToken<List<Integer>> {
}
