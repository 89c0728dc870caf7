/*
 * Wraps one mutable flag saying whether something is shown.
 */
package unnamed;

public class VisibilityHolder {

    public boolean show;

    public VisibilityHolder(boolean value) {
        show = value;
    }

    public boolean isShow() {
        return show;
    }
}
