package unnamed;

public class BaseResponse {

    @SerializedName("HasSucceed") public boolean hasSucceed;
    @SerializedName("ErrorMessage") public String errorMessage;
}
