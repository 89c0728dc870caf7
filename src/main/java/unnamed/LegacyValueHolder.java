/*
 * Deprecated contract with an int getter and a String setter.
 */
package unnamed;

@Deprecated
public interface LegacyValueHolder {
    @Deprecated
    int getValue();
    @Deprecated
    void setValue(String value);
}
