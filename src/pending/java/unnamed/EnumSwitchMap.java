/*
 * Fills a lookup table that turns each StateHolder.State constant into a small case number. For
 * example, slot FOURTH - 1 gets 1 and slot FIRST - 1 gets 6. Each store sits in its own try, so a
 * NoSuchFieldError for one constant leaves that slot at 0 and the remaining slots are still
 * filled.
 */
package unnamed;

public final class EnumSwitchMap {
    /**
     * One slot per State value. Each constant minus one is used as the index, and slots never
     * assigned stay 0.
     */
    public static final int[] stateMap = new int[StateHolder.State.values().length];

    static {
        try {
            stateMap[StateHolder.State.FOURTH - 1] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            stateMap[StateHolder.State.FIFTH - 1] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        try {
            stateMap[StateHolder.State.THIRD - 1] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            stateMap[StateHolder.State.SIXTH - 1] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            stateMap[StateHolder.State.SEVENTH - 1] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError5) {
        }
        try {
            stateMap[StateHolder.State.FIRST - 1] = 6;
        } catch (NoSuchFieldError localNoSuchFieldError6) {
        }
        try {
            stateMap[StateHolder.State.SECOND - 1] = 7;
        } catch (NoSuchFieldError localNoSuchFieldError7) {
        }
    }
}
