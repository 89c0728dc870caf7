/*
 * Provides a base for API tasks with ApiOptions that always binds them to ApiKeys.CLIENT_KEY and
 * the given client handle.
 */
package unnamed;

public abstract class BaseApiResult<R extends Result> extends ApiTask<R, ApiOptions> {
    public BaseApiResult(ClientHandle clientHandle) {
        super(ApiKeys.CLIENT_KEY, clientHandle);
    }
}
