/*
 * Fixed integer identifiers for the ZXing scanner's string resources, one per message.
 */
package unnamed;

public final class ZxingStrings {

    public static final int zxing_app_name = 2131755567;
    public static final int zxing_button_ok = 2131755568;
    public static final int zxing_msg_camera_framework_bug = 2131755569;
    public static final int zxing_msg_default_status = 2131755570;

}
