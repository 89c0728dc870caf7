/*
 * Builds a lookup array sized to the number of sign-in modes. The slot at MODE_FALLBACK − 1 gets 1
 * and the slot at MODE_PLAY_SERVICES − 1 gets 2. NoSuchFieldError is caught per entry, so a
 * missing constant leaves its slot at 0 and class initialization still completes.
 */
package unnamed;

public final class ModeIndexMap {

    public static final int[] ordinalMap;

    static {
        ordinalMap = new int[SignInClient.SignInMode.getAllModes().length];
        try {
            ordinalMap[SignInClient.SignInMode.MODE_FALLBACK - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinalMap[SignInClient.SignInMode.MODE_PLAY_SERVICES - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
