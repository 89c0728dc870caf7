/*
 * Each call returns a new three-entry map: the method name, the role's enum constant name and the
 * app's push token as CorrelationId. The role must not be null, because name() is called on it.
 */
package unnamed;

import java.util.HashMap;

/** Builds the metric record of one call signalling event. */
public final class MetricsHelper {

    private MetricsHelper() {
    }

    public static HashMap<String, Object> createMetrics(String methodName, EventRole role) {
        HashMap<String, Object> metrics = new HashMap<>();
        metrics.put("MethodName", methodName);
        metrics.put("Role", role.name());
        metrics.put("CorrelationId", ChatApplication.getInstance().getPushToken());
        return metrics;
    }
}
