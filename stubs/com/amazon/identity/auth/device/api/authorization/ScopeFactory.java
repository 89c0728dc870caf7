// Stand-in for Login with Amazon's ScopeFactory (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public final class ScopeFactory {

    private ScopeFactory() {
    }

    public static Scope scopeNamed(String name, JSONObject data) {
        return () -> name;
    }
}
