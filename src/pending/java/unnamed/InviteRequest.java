package unnamed;

public class InviteRequest {

    @JsonField("emails")
    public String emails;
    @JsonField("isAndroid")
    public boolean isAndroid;
    @JsonField("recaptchaToken")
    public String recaptchaToken;

    public InviteRequest(String emails, String recaptchaToken, boolean isAndroid) {
        this.emails = emails;
        this.recaptchaToken = recaptchaToken;
        this.isAndroid = isAndroid;
    }
}
