/*
 * Binds tO's type parameter to Float and passes the name and default through unchanged.
 */
package unnamed;

public final class FloatSetting extends tO<Float> {

    public FloatSetting(String name, Float defaultValue) {
        super(name, defaultValue);
    }
}
