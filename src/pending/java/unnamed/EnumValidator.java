/*
 * Reports a number as valid exactly when iV.a.a(number) returns non-null; callers share one
 * instance.
 */
package unnamed;

public final class EnumValidator implements DY {
    public static final DY INSTANCE = new EnumValidator();

    @Override
    public final boolean a(int number) {
        return iV.a.a(number) != null;
    }
}
