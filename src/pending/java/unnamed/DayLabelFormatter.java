package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * formats a date as its day of month
 */
public class DayLabelFormatter implements StringFormatter {

	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance should be used from one thread.
	 * The locale is taken once, when the formatter is created.
	 */
	public final DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

	@Override
	public String format(CalendarDay date) {
		return dayFormat.format(date.getDate());
	}

}
