package unnamed;

import android.os.Build;

/**
 * The device part of the client description sent with ClientInfo ("userInfo"): the device model
 * and its Android version, read when constructed.
 */
public class UserInfo {
    public String deviceModel;
    public String osVersion;

    public UserInfo() {
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
