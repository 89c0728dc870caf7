package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of "contact-requests" (one page of requests), in the REST API's {"HasSucceed", "Result"}
 * envelope.
 */
class ContactRequestsResponse {
    @SerializedName("HasSucceed")
    var hasSucceeded = false

    @SerializedName("Result")
    var contactRequestsResult: ContactRequestsResult = ContactRequestsResult()
}
