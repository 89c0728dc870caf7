package unnamed;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A sampled counter persisted in the preferences of a {@link SampleStore}. Of the values added
 * since the last reset, one is kept, picked at random.
 */
public final class SampleCounter {
    public final SampleStore store;
    public final String key;
    public final long intervalMillis;
    public SampleCounter(SampleStore store, String key, long intervalMillis) {
        this.store = store;

        Preconditions.checkNotEmpty(key);
        Preconditions.checkArgument(intervalMillis > 0);
        this.key = key;
        this.intervalMillis = intervalMillis;
    }

    /**
     * @param store The instance of {@link SampleStore} to use for persisting the samples.
     * @param key The key prepended to the preference keys of this counter.
     * @param intervalMillis The sampling interval in milliseconds, must be positive.
     */
    public SampleCounter(SampleStore store, String key, long intervalMillis, MarkerType markerType) {
        this(store, key, intervalMillis);
    }

    public final void reset() {
        long currentTime = store.getClock().currentTimeMillis();

        // reset all the keys associated
        SharedPreferences.Editor editor = SampleStore.getPreferences(store).edit();
        editor.remove(getCountKey());
        editor.remove(getValueKey());
        editor.putLong(getStartKey(), currentTime);
        editor.commit();
    }

    public final long getStartTime() {
        return SampleStore.getPreferences(store).getLong(getStartKey(), 0);
    }

    // The time in millis at which the counter was last reset
    public final String getStartKey() {
        return String.valueOf(key).concat(":start");
    }

    // The number of items that have been sampled so far
    public final String getCountKey() {
        return String.valueOf(key).concat(":count");
    }

    // The current selected value for the current interval. The value is reservoir sampled via
    // distinct reservoir of size 1
    public final String getValueKey() {
        return String.valueOf(key).concat(":value");
    }

    public final void addSample(String value) {
        if (getStartTime() == 0) {
            reset();
        }
        if (value == null) {
            value = "";
        }
        synchronized (this) {
            long count =
                    SampleStore
                            .getPreferences(store)
                            .getLong(getCountKey(), 0);
            if (count <= 0) {
                SharedPreferences.Editor editor = SampleStore.getPreferences(store).edit();
                editor.putString(getValueKey(), value);
                editor.putLong(getCountKey(), 1);
                editor.apply();
                return;
            }
            // The new value replaces the kept one with probability 1 / newCount.
            long newCount = count + 1;
            long randomValue = (UUID.randomUUID().getLeastSignificantBits() & Long.MAX_VALUE);
            boolean replaceValue = (randomValue < (Long.MAX_VALUE / newCount));
            SharedPreferences.Editor editor = SampleStore.getPreferences(store).edit();
            if (replaceValue) {
                editor.putString(getValueKey(), value);
            }
            editor.putLong(getCountKey(), newCount);
            editor.apply();
        }
    }
}
