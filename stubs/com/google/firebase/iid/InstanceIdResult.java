// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: what getInstanceId() completes
// with; the app reads only the token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
