/*
 * Gson request body for sending invites. It holds a single emails string, a recaptcha token and an
 * isAndroid flag, serialized under the keys given by @SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class InviteRequest {

    @SerializedName("emails")
    public String emails;
    @SerializedName("isAndroid")
    public boolean isAndroid;
    @SerializedName("recaptchaToken")
    public String recaptchaToken;

    public InviteRequest(String emails, String recaptchaToken, boolean isAndroid) {
        this.emails = emails;
        this.recaptchaToken = recaptchaToken;
        this.isAndroid = isAndroid;
    }
}
