/*
 * Gson envelope holding a success flag and error text from server JSON.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("HasSucceed") public boolean hasSucceed;
    @SerializedName("ErrorMessage") public String errorMessage;
}
