/*
 * One-method contract that turns a CalendarDay into a CharSequence.
 */
package unnamed;

public interface CharSequenceFormatter {
   CharSequence format(CalendarDay day);
}
