package unnamed

import io.reactivex.functions.Function

/**
 * Joins the first page of requests and the pending count into one summary.
 */
object SummaryMapper : Function<Pair<ContactRequestsResponse, ContactRequestCountResponse>, ContactRequestsSummary> {
    override fun apply(it: Pair<ContactRequestsResponse, ContactRequestCountResponse>): ContactRequestsSummary {
        val requests = it.first.contactRequestsResult.requestContacts ?: emptyList()
        return ContactRequestsSummary(requests, it.second.result.count)
    }
}
