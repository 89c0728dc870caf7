package unnamed;

/**
 * The kinds of message the remote sends a HELLO (BleMessage's key): a key press, a camera move, a
 * zoom level, keyboard text, and the connect request that names the HELLO.
 */
public enum BleCommand {
    BTN("B"),
    CAM("C"),
    ZOOM("Z"),
    KB("K"),
    CONNECT("N");

    private final String code;

    BleCommand(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
