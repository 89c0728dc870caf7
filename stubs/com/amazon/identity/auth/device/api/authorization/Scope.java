// Stand-in for Login with Amazon's Scope (a sign-in service, not rebuilt).
package com.amazon.identity.auth.device.api.authorization;

public interface Scope {
    String getName();
}
