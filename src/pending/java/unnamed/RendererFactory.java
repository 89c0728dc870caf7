/*
 * Returns a single-element array holding a new DefaultModule on each call.
 */
package unnamed;

public final class RendererFactory implements ModuleProvider {

    @Override public Module[] createRenderers() {
        return new Module[]{new DefaultModule()};
    }

}
