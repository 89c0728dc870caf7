/*
 * Holds two tables that map constants of the wza.f.a and wza.f.b enums to fixed case numbers, so a
 * switch can use numbers that stay the same when the enums' ordinals change.
 */
package unnamed;

public class ProtoTypeSwitchMap {
    /**
     * Covers two constants: ENUM gets 1 and MESSAGE gets 2.
     */
    public static final int[] $SwitchMap$unnamed$wza$f$a = new int[wza.f.a.values().length];
    /**
     * Assigned only inside the static block, after the first table is filled.
     */
    public static final int[] $SwitchMap$unnamed$wza$f$b;

    static {
        // Numbering starts at 1 because unset slots keep 0, which a switch sends to its default
        // branch.
        try {
            $SwitchMap$unnamed$wza$f$a[wza.f.a.ENUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$a[wza.f.a.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized from wza.f.b's constant count at run time.
        $SwitchMap$unnamed$wza$f$b = new int[wza.f.b.values().length];
        try {
            // Each of the 18 constants gets its own case number in declaration order here, so
            // FLOAT's ordinal slot holds 11 whatever that ordinal is.
            $SwitchMap$unnamed$wza$f$b[wza.f.b.INT32.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // A constant absent at run time throws NoSuchFieldError, which is caught so that only
            // its slot stays 0.
            $SwitchMap$unnamed$wza$f$b[wza.f.b.SINT32.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.SFIXED32.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.UINT32.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.INT64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.SINT64.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.SFIXED64.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.UINT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.FIXED64.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.FLOAT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.DOUBLE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.BOOL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.STRING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.BYTES.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.ENUM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$wza$f$b[wza.f.b.GROUP.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
