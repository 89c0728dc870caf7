/*
 * Map key identifying an API together with its options. Keys built with options compare and hash
 * by both values. An anonymous key equals only itself, because the equals check requires both keys
 * to be non-anonymous and its hash comes from object identity.
 */
package unnamed;

public final class ApiKey<O extends ApiKey2.ApiOptions> {
    public final ApiKey2<O> api;
    public final boolean anonymous;
    public final O options;
    public final int hash;

    public ApiKey(ApiKey2<O> api, O options) {
        this.anonymous = false;
        this.api = api;
        this.options = options;
        // The hash is computed once from the same two values that equals compares, so equal keys
        // always have equal hashes.
        this.hash = ObjectHelper.hashOf(new Object[]{this.api, options});
    }

    public ApiKey(ApiKey2<O> api) {
        this.anonymous = true;
        this.api = api;
        options = null;
        hash = System.identityHashCode(this);
    }

    public static <O extends ApiKey2.ApiOptions> ApiKey<O> of(ApiKey2<O> api, O options) {
        return new ApiKey<O>(api, options);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey other = (ApiKey) obj;
        // Two anonymous keys with the same api are still unequal unless they are one object.
        return !anonymous && !other.anonymous && ObjectHelper.equal(api, other.api) && ObjectHelper.equal(options, other.options);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    public static <O extends ApiKey2.ApiOptions> ApiKey<O> ofAnonymous(ApiKey2<O> api) {
        return new ApiKey<O>(api);
    }

    public final String getApiName(){
        return api.getName();
    }
}
