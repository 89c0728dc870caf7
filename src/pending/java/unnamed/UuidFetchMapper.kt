package unnamed

import java.util.UUID

import org.json.JSONObject

/**
 * The token argument is not used; the request goes by uuid alone.
 */
class UuidFetchMapper<T, R>(private val uuid: UUID) : Function<String, Single<JSONObject>> {
    override fun apply(token: String): Single<JSONObject> = ServiceFactory.getV12Service().getByUuid(uuid)

}
