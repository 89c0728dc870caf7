/*
 * Four encoding modes as plain constants, with no fields or behavior.
 */
package unnamed;

public enum EncodingMode {
    AUTO,
    TEXT,
    BYTE,
    NUMERIC;

    EncodingMode() {
    }
}
