/*
 * A mapping step that ignores the incoming response and returns the recent repository's update for
 * the captured subscription.
 */
package unnamed

class SubscriptionMapper(@JvmField val source: SubscriptionSource) : sXb<ApiResponse3<Ahc>, FWb<ApiResponse3<Ahc>>> {

    override fun apply(it: ApiResponse3<Ahc>): FWb<ApiResponse3<Ahc>> {

        return RecentPresenter.getRecentRepository(source.presenter).updateSubscription(source.subscription)
    }
}
