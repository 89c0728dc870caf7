package unnamed

import java.util.HashMap

class ContactSearchMapper<T, R, K, V>(private val query: String,
                                      private val params: HashMap<K, V>) : Function<String, Single<ApiResponse3<ResponseBody>>> {
    /**
     * Incoming value is ignored; posts the captured query and params.
     */
    override fun apply(it: String): Single<ApiResponse3<ResponseBody>> = ServiceFactory.getApiService()
            .post(query, params);
}
