/*
 * Fills a table that maps each constant of the xDa.a enum to a fixed case number from 1 to 6.
 */
package unnamed;

public class ModeSwitchMap {
    /**
     * Sized by the enum's count at run time; any slot left unset stays 0.
     */
    public static final int[] $SwitchMap$unnamed$xDa$a = new int[xDa.a.values().length];

    static {
        try {
            // Each entry has its own catch, so a constant absent at run time leaves only its own
            // slot at 0 and the rest still fill.
            $SwitchMap$unnamed$xDa$a[xDa.a.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$xDa$a[xDa.a.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$xDa$a[xDa.a.MIXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$xDa$a[xDa.a.PUNCT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$xDa$a[xDa.a.ALPHA_SHIFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$xDa$a[xDa.a.PUNCT_SHIFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
