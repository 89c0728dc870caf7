package unnamed

import java.util.HashMap

class MapRequestFunction<T, R>(val key: String, val params: HashMap<String, Any>) : sXb<String, FWb<xlc<Ahc>?>> {
        /**
         * The input string is ignored; key and params fixed at construction are sent.
         */
        override fun apply(it: String): FWb<xlc<Ahc>?> {
                return ServiceFactory.getApiService().markConversationRead(key, params)
        }

}
