/*
 * Source contract for its state, its position and its support level for a format.
 */
package unnamed;

public interface ReadableSource {

  int getState();

  int getPosition() throws RendererException;

  int getFormatSupport(Event format) throws RendererException;
}
