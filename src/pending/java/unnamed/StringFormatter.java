/*
 * Turns a CalendarDay into a string; DEFAULT supplies a DayLabelFormatter instance.
 */
package unnamed;

public interface StringFormatter {
    String format(CalendarDay day);

    StringFormatter DEFAULT = new DayLabelFormatter();
}
