/*
 * Extends DecoderInputBuffer, built with argument 1, adding a public mutable timeUs field.
 */
package unnamed;

public final class PositionHolder extends DecoderInputBuffer {

    public long timeUs;

    public PositionHolder() {
        super(1);
    }

}
