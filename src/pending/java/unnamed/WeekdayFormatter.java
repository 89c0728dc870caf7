/*
 * Turns a DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, into its short default-locale
 * name by setting it on the stored Calendar, which changes that Calendar.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;

public class WeekdayFormatter implements DayFormatter {
    public final Calendar calendar;

    public WeekdayFormatter(Calendar calendar) {
        this.calendar = calendar;

        this.calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public CharSequence format(int weekDay) {
        calendar.set(Calendar.DAY_OF_WEEK, weekDay);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
