/*
 * Holds analytics settings: static getters read process-wide values from Flags, while each
 * instance wraps a ConfigSource to decide whether the app runs in its main process and which
 * experiment ids are active. The main-process answer is computed once under double-checked locking
 * and then cached. Experiment ids are parsed from the comma-separated flag and reparsed only when
 * that string changes.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsConfig {
    public final ConfigSource config;
    /**
     * Null until isMainProcess first computes it; volatile so the unlocked read sees a value set
     * inside the lock.
     */
    public volatile Boolean mainProcess;
    public Set<Integer> experimentIds;
    /**
     * The flag string the cached set was built from, compared on each call to spot a change.
     */
    public String lastExperimentIdString;

    public AnalyticsConfig(ConfigSource config) {
        Preconditions.checkNotNull(config);
        this.config = config;
    }

    public static boolean isFeatureEnabled() {
        return Flags.featureEnabled.get().booleanValue();
    }

    public static int getBatchSize() {
        return Flags.batchSize.get().intValue();
    }

    public static long getSessionTimeout() {
        return Flags.sessionTimeout.get().longValue();
    }

    public static long getDispatchInterval() {
        return Flags.dispatchInterval.get().longValue();
    }

    public static int getMaxRetries() {
        return Flags.maxRetries.get().intValue();
    }

    public static int getMaxEntries() {
        return Flags.maxEntries.get().intValue();
    }

    public static String getServerUrl() {
        return Flags.serverUrl.get();
    }

    public static String getApiKey() {
        return Flags.apiKey.get();
    }

    public static String getServiceTag() {
        return Flags.serviceTag.get();
    }

    /**
     * Matches the application's declared process name against the current one. When the info is
     * missing or the names differ, the Google Play services analytics process name still counts as
     * main, and when no answer was reached the result defaults to true and is logged.
     */
    public final boolean isMainProcess() {
        if (this.mainProcess == null) {
            synchronized (this) {
                String mainProcessName;
                if (this.mainProcess == null) {
                    ApplicationInfo applicationInfo = config.getContext().getApplicationInfo();
                    mainProcessName = ProcessUtils.getProcessName();
                    if (applicationInfo != null) {
                        String processName = applicationInfo.processName;
                        this.mainProcess = processName != null && processName.equals(mainProcessName);
                    }
                    if ((this.mainProcess == null || !this.mainProcess.booleanValue()) && "com.google.android.gms.analytics".equals(mainProcessName)) {
                        this.mainProcess = Boolean.TRUE;
                    }
                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        config.getLogger().log("My process not in the list of running processes");
                    }
                }
            }
        }
        return mainProcess.booleanValue();
    }

    /**
     * Reads the flag once per call; for example 3,x,7 yields {3, 7}, since parts that do not parse
     * are skipped, and an empty string yields an empty set.
     */
    public final Set<Integer> getExperimentIds() {
        String flagExperimentIdsString = Flags.experimentIds.get();
        if (experimentIds == null || lastExperimentIdString == null || !lastExperimentIdString.equals(flagExperimentIdsString)) {
            String[] split = TextUtils.split(flagExperimentIdsString, ",");
            Set<Integer> ids = new HashSet<>();
            for (String experiment : split) {
                try {
                    ids.add(Integer.parseInt(experiment));
                } catch (NumberFormatException ignored) {
                }
            }
            lastExperimentIdString = flagExperimentIdsString;
            this.experimentIds = ids;
        }
        return experimentIds;
    }
}
