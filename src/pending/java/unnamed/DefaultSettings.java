/*
 * Settings source whose value starts at 2 and whose label setter ignores its argument.
 */
package unnamed;

public final class DefaultSettings implements SettingsSource {
    public int value = 2;

    @Override
    public final int getValue() {
        return this.value;
    }

    @Override
    public final void setLabel(String label) {
    }
}
