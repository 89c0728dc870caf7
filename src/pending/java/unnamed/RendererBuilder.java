package unnamed;

import android.os.Handler;

/**
 * A builder of arrays of {@link Renderer}s.
 *
 */
public interface RendererBuilder {

    /**
     * Builds the renderers.
     */
    Renderer[] buildRenderers(Handler playerHandler, EventListener2 player, ListenerHost listenerHost,
                              LoadControl loadControl, DataSourceFactory dataSourceFactory);
}
