package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The live-broadcast screens that are open (LiveBroadcastActivity registers from onCreate to onDestroy). */
public class EventRegistry {
    public static final EventRegistry instance = new EventRegistry();

    private final Set<Object> screens = new CopyOnWriteArraySet<>();

    public void register(Object screen) {
        screens.add(screen);
    }

    public void unregister(Object screen) {
        screens.remove(screen);
    }
}
