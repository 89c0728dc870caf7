/*
 * Typed decoded value holding two counts, each checked at construction to lie in 0 to 10
 * inclusive; the full checks report whether a count sits exactly at that upper bound.
 */
package unnamed;

public final class BoundedPair extends DecodedValue{

    public static final int primarymax  = 10;
    public static final int secondarymax = 10;

    public final int primary;
    public final int secondary;

    public BoundedPair(int type, int primary, int secondary) throws StacklessException {
        super(type);
        // Out-of-range input such as primary 11 or secondary -1 throws instead of building the
        // pair.
        if (primary < 0 || primary > primarymax || secondary < 0 || secondary > secondarymax) {
            throw StacklessException.getInstance();
        }
        this.primary = primary;
        this.secondary = secondary;
    }

    public int getPrimary() {
        return primary;
    }

    public int getSecondary() {
        return secondary;
    }

    public boolean isPrimaryFull() {
        return primary == primarymax;
    }

    public boolean isSecondaryFull() {
        return secondary == secondarymax;
    }
}
