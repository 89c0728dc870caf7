package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

object RestServiceMapper : Function<String, Flowable<RestResult>> {

    /**
     * The incoming string is ignored; every emission triggers the same load call.
     */
    override fun apply(t: String): Flowable<RestResult> {
       return  RestAPIFactory.getRestServiceV20().loadData()
    }
}
