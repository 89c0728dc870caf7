/*
 * Closeable component whose close shuts its delegate.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public abstract class CloseableComponent
    implements Closeable {
    /**
     * Builders take a Context before build.
     */
    interface ComponentBuilder {

        ComponentBuilder withContext(Context context);

        CloseableComponent build();

    }

    public abstract vB getFactory();

    @Override
    public void close() throws IOException {
        // Closes whatever getDelegate returns at the moment close runs.
        vC cache =  getDelegate();
        cache.close();
    }

    public abstract vC getDelegate();
}
