/*
 * Two-way table between JobPriority constants and stored integers, built once when the class
 * loads; fromValue and toValue throw rather than guess when a value or priority is absent.
 */
package unnamed;

import android.util.SparseArray;

import java.util.EnumMap;

/**
 * Used to map {@link JobPriority} to integer values and vice-versa.
 */
public final class PriorityMapping {
    public static SparseArray<JobPriority> priorityByValue = new SparseArray<>();
    public static EnumMap<JobPriority, Integer> valueByPriority = new EnumMap<>(JobPriority.class);

    static {
        valueByPriority.put(JobPriority.DEFAULT, 0);
        valueByPriority.put(JobPriority.VERY_LOW, 1);
        valueByPriority.put(JobPriority.HIGHEST, 2);

        // Builds the reverse map from the forward one so both agree, e.g. HIGHEST maps to 2 and 2
        // maps back to HIGHEST.
        for (JobPriority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Any integer other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static JobPriority fromValue(int value) {
        JobPriority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

    public static int toValue(JobPriority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }
}
