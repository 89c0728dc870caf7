/*
 * Builds the description of this client, its user and its device, with Gson key names taken from
 * @SerializedName where present and from the Java field name otherwise. The constructor takes only
 * the socket id, conference flag, token and participant id from the caller; the rest it reads at
 * construction time from session preferences and the application object. Client type is fixed to
 * the ANDROID code and app type to the MESSENGER code, and helloDeviceId keeps its default of 0.
 * toString lists every field, the token included.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClientInfo {
    /**
     * Numeric platform codes; canonicalForm returns the code stored in the clientType field.
     */
    private enum ClientType {
        WEB(0),
        ANDROID(1),
        IOS(2);

        public int clientType;

        ClientType(int clientType) {
            this.clientType = clientType;
        }

        public int canonicalForm() {
            return clientType;
        }
    }

    public enum AppType {
        MAIN_APP(0),
        MESSENGER(1),
        HELLO(2);

        public int appType;

        AppType(int appType) {
            this.appType = appType;
        }

        /**
         * Linear search over the declared constants; a code that matches none, such as 7, falls
         * back to MAIN_APP instead of failing or returning null.
         */
        public static AppType fromCanonicalForm(int type) {
            for (AppType appType1 : values()) {
                if (appType1.canonicalForm() == type)
                    return appType1;
            }
            return AppType.MAIN_APP;
        }

        public int canonicalForm() {
            return appType;
        }
    }

    /**
     * Later changes to the stored user id, device id, version name or end-to-end device id don't
     * reach an object that has already been built.
     */
    public ClientInfo(String oldSocketId, boolean clearConferences, String token, String conferenceParticipantId) {
        this.conferenceParticipantId = conferenceParticipantId;

        userId = SessionPreferences.getLoggedUserId();
        this.token = token;
        this.oldSocketId = oldSocketId;
        deviceUID = ChatApplication.getInstance().getUniqueDeviceId();
        userInfos = new UserInfo();
        versionName = ChatApplication.getAppVersionName();
        // versionCode is always 1 here, independent of versionName.
        versionCode = 1;
        appType = AppType.MESSENGER.canonicalForm();
        this.clearConferences = clearConferences;
        e2eeDeviceId = SessionPreferences.getE2eeDeviceId();
        this.conferenceParticipantId = conferenceParticipantId;
    }

    public int getUserId() {
        return userId;
    }

    @SerializedName("helloDeviceId")
    public int helloDeviceId;
    @SerializedName("oldSocketId")
    public String oldSocketId;
    @SerializedName("deviceUID")
    public String deviceUID;
    public String conferenceParticipantId;

    @Override
    public String toString() {
        return "ClientInfoModel{" +
                "deviceUID='" + deviceUID + '\'' +
                ", userId=" + userId +
                ", helloDeviceId=" + helloDeviceId +
                ", oldSocketId='" + oldSocketId + '\'' +
                ", token='" + token + '\'' +
                ", clearConferences=" + clearConferences +
                ", clientType=" + clientType +
                ", appType=" + appType +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", userInfos=" + userInfos +
                ", e2eeDeviceId=" + e2eeDeviceId +
                ", conferenceParticipantId='" + conferenceParticipantId + '\'' +
                '}';
    }

    @SerializedName("token")
    public String token;

    public int userId;
    @SerializedName("clearConferences")
    public boolean clearConferences;
    /**
     * Set where the field is declared, so every instance reports the ANDROID code 1.
     */
    public int clientType = ClientType.ANDROID.canonicalForm();
    public int appType;
    public String versionName;
    public int versionCode;
    @SerializedName("userInfo")
    public UserInfo userInfos;
    @SerializedName("e2eeDeviceId")
    public int e2eeDeviceId;
}
