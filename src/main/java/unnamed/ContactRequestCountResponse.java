/*
 * Gson model for the request-count answer. Gson fills the private fields by their serialized
 * names, and callers reach the number through getResult().getCount() after checking
 * isHasSucceeded().
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** Answer of "contact-requests/count", in the REST API's {"HasSucceed", "Result"} envelope. */
public class ContactRequestCountResponse {

    @SerializedName("HasSucceed")
    private boolean hasSucceeded;

    @SerializedName("Result")
    private CountResult result;

    public boolean isHasSucceeded() {
        return hasSucceeded;
    }

    public CountResult getResult() {
        return result;
    }

    /**
     * When the answer has no "Result", getResult() returns null, and when it has no "count",
     * getCount() reads 0.
     */
    public static class CountResult {
        @SerializedName("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}
