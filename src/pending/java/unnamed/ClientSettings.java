/*
 * Holds a client's configuration: the account, the requested scopes, scope options per API,
 * sign-in options and package names, usually assembled through Builder. The constructor replaces
 * null scope and option inputs with empty collections. It also precomputes allScopes, the union of
 * the base scopes with every API's scopes. getScopesForApi merges the base scopes with one API's
 * extra scopes on demand. Apart from the public fields, only sessionId is meant to change after
 * construction, through setSessionId.
 */
package unnamed;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClientSettings {
    public final Account account;
    public final Set<Scope> scopes;
    /**
     * This is the union of scopes and every ApiScopes set in apiOptions, computed once in the
     * constructor and wrapped unmodifiable. Later changes to the per-API sets do not update it.
     */
    public final Set<Scope> allScopes;
    public final Map<ApiKey2<?>, ApiScopes> apiOptions;
    public final int gravity;
    public final View view;

    public final String clientPackage;
    public final String realClientPackage;
    public final SignInOptions signInOptions;
    public final boolean signInRequired;
    /**
     * This stays null until setSessionId is called.
     */
    public Integer sessionId;

    /**
     * The scopes field must be non-null for any entry put in apiOptions, because the constructor
     * and getScopesForApi dereference it directly.
     */
    public static final class ApiScopes {
        public Set<Scope> scopes;
    }

    public final Account getAccount() {
        return account;
    }

    @Deprecated
    public final String getAccountName() {
        return account != null ? account.name : null;
    }

    /**
     * When no account was given, this returns a new placeholder account of type "com.google" on
     * each call, so callers never receive null.
     */
    public final Account getAccountOrDefault() {
        if (account != null) {
            return account;
        }
        return new Account("<<default account>>", "com.google");
    }

    public final Set<Scope> getAllScopes() {
        return allScopes;
    }

    public final Integer getSessionId() {
        return sessionId;
    }

    public final Map<ApiKey2<?>, ApiScopes> getApiOptions() {
        return apiOptions;
    }

    public final String getRealClientPackage() {
        return realClientPackage;
    }

    public final String getClientPackage() {
        return clientPackage;
    }

    public final Set<Scope> getScopes() {
        return scopes;
    }

    public final SignInOptions getSignInOptions() {
        return signInOptions;
    }

    public final boolean isSignInRequired() {
        return signInRequired;
    }

    public final void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the base scopes plus any scopes registered for the given API.
     */
    public final Set<Scope> getScopesForApi(ApiKey2<?> api) {
        // An unknown api gives a null lookup and falls through to the base scopes. When the API
        // has extra scopes, a new mutable HashSet is returned. Otherwise the unmodifiable base set
        // itself is returned. Example: base {a} and api {b} give a fresh {a, b}.
        ApiScopes apiScopes = apiOptions.get(api);
        if (apiScopes != null && !apiScopes.scopes.isEmpty()) {
            Set set = new HashSet<>(scopes);
            set.addAll(apiScopes.scopes);
            return set;
        }
        return scopes;
    }

    public ClientSettings(Account account, Set<Scope> scopes, Map<ApiKey2<?>, ApiScopes> apiOptions, int gravity, View view, String clientPackage, String realClientPackage, SignInOptions signInOptions, boolean signInRequired) {
        this.account = account;
        // unmodifiableSet returns a read-only view, so later changes the caller makes to the
        // passed set still show through scopes.
        this.scopes = scopes == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(scopes);
        // apiOptions is kept as given rather than wrapped, so the caller's map remains modifiable
        // through this field.
        this.apiOptions = apiOptions == null ? Collections.EMPTY_MAP : apiOptions;
        this.view = view;
        this.gravity = gravity;
        this.clientPackage = clientPackage;
        this.realClientPackage = realClientPackage;
        this.signInOptions = signInOptions;
        this.signInRequired = signInRequired;
        // The union is built only after this.scopes and this.apiOptions are assigned, so null
        // inputs have already become empty collections and the loop cannot meet a null map.
        HashSet hashSet = new HashSet<>(this.scopes);
        Iterator<ApiScopes> it = this.apiOptions.values().iterator();
        while (it.hasNext()) {
            hashSet.addAll(it.next().scopes);
        }
        this.allScopes = Collections.unmodifiableSet(hashSet);
    }

    /**
     * A Builder class to conveniently build an instance of {@link ClientSettings}.
     */
    public static final class Builder {
        public Account account;
        public ScopeSet<Scope> scopes;
        public Map<ApiKey2<?>, ApiScopes> apiOptions;
        public View view;
        public String clientPackage;
        public String realClientPackage;
        public boolean signInRequired;
        public int gravity = 0;
        public SignInOptions signInOptions = SignInOptions.DEFAULT;

        public final Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public final Builder setClientPackage(String clientPackage) {
            this.clientPackage = clientPackage;
            return this;
        }

        public final Builder addScopes(Collection<Scope> scopes) {
            // The set is created lazily. If addScopes is never called, scopes stays null and the
            // constructor turns it into an empty set.
            if (this.scopes == null) {
                this.scopes = new ScopeSet<>();
            }
            this.scopes.addAll(scopes);
            return this;
        }

        public final Builder setRealClientPackage(String realClientPackage) {
            this.realClientPackage = realClientPackage;
            return this;
        }

        /**
         * No method here sets apiOptions, view or signInRequired, so unless those public fields
         * are assigned directly they arrive as null, null and false. gravity defaults to 0 and
         * signInOptions to SignInOptions.DEFAULT.
         */
        public final ClientSettings build() {
            return new ClientSettings(account, scopes, apiOptions, gravity, view, clientPackage, realClientPackage, signInOptions, signInRequired);
        }
    }
}
