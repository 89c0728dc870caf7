/*
 * Abstract base that keeps one text value, checked with Preconditions2.checkNotNull before it is
 * stored; describeContents reports 0.
 */
package unnamed;

public abstract class NamedValue implements EventStore.ParcelableMarker {
    public final String text;

    public NamedValue(String text) {
        Preconditions2.checkNotNull(text);
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
