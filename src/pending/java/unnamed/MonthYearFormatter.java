package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats a day as month and year, using {@link Locale#getDefault()} to determine the month names.
 */
public class MonthYearFormatter implements CharSequenceFormatter {
    /**
     * LLLL gives the standalone month name. A SimpleDateFormat instance must not be shared across
     * threads.
     */
    public final DateFormat monthYearFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());

    @Override
    public CharSequence format(CalendarDay day) {
        return monthYearFormat.format(day.getDate());
    }
}
