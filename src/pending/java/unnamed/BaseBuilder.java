/*
 * Builder base that checks its settings, creates an empty child list, then builds and starts an
 * engine bound to itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BaseBuilder<T extends BaseBuilder> {

    public final BuilderSettings settings;
    public final List<Object> children;
    public final BuilderEngine engine;

    public BaseBuilder(BuilderSettings settings, Physics physics) {
        Preconditions.checkNotNull(settings);
        this.settings = settings;
        children = new ArrayList<>();
        // The engine receives this before the constructor returns, so settings and children must
        // be assigned above this line for the engine to see them.
        this.engine = new BuilderEngine(this, physics);
        engine.start();
    }

}
