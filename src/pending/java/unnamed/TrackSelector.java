/*
 * Base for track selection. A subclass chooses tracks from renderer sources and track groups and
 * is told when a selection becomes active; an InvalidationListener may be attached through
 * setListener.
 */
package unnamed;

/**
 * Interface for components capable of selecting tracks for playback.
 */
public abstract class TrackSelector {

    /**
     * Null until setListener is called; the listener interface declares no methods.
     */
    public InvalidationListener listener;

    public final void setListener(InvalidationListener listener) {
        this.listener = listener;
    }

    public abstract TrackSelectorResult selectTracks(ReadableSource[] rendererSources, TrackGroupArray trackGroups) throws RendererException;

    public abstract void onSelectionActivated(Object info);

    public interface InvalidationListener {

    }


}
