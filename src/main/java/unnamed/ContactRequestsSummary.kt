package unnamed

import com.elrelix.chat_implementation.models.RequestContact

/**
 * The first requests to show in the contacts tab together with the total number of pending
 * requests.
 */
class ContactRequestsSummary(val contactRequests: List<RequestContact>, val totalRequests: Int)
