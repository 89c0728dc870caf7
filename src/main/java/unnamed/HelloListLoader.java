/*
 * Captures the generic type List<HelloAdmin> through a TypeToken subclass, so Gson can read that
 * type argument at runtime, and also keeps a reference to a settings activity.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.jalviria.ui.main.hello.otherOptions.MoreHelloSettingsActivity;

import java.util.List;

public class HelloListLoader extends TypeToken<List<HelloAdmin>> {

    public final MoreHelloSettingsActivity activity;

    public HelloListLoader(MoreHelloSettingsActivity helloSettingsActivity) {
        activity = helloSettingsActivity;
    }

}
