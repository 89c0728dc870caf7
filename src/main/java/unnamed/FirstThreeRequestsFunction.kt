package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Function
import io.realm.RealmResults
import kotlin.math.min

/**
 * Keeps at most the first three requests; a list of two stays two. They are copied out of the live
 * results: the view keeps the list, and a commit changes the results before the view hears of it.
 */
class FirstThreeRequestsFunction<T, R> : Function<RealmResults<RequestContact>, List<RequestContact>> {

    override fun apply(it: RealmResults<RequestContact>): List<RequestContact> = ArrayList(it.subList(0, min(3, it.size)))

    companion object {
        val instance = FirstThreeRequestsFunction<Any, Any>()
    }
}
