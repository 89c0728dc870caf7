/*
 * Pages a MaterialCalendarView one week per page. WeekRange maps between page positions and
 * CalendarDays: it anchors position 0 at the first day of the week on or before the minimum date,
 * counts whole weeks up to the maximum, and steps forward seven days per position. The adapter
 * builds WeekViews from those days and finds a view's page from its first day.
 */
package unnamed;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for paging weeks
 */
public class WeekPagerAdapter extends CalendarPagerAdapter<WeekView> {

    public WeekPagerAdapter(MaterialCalendarView mcv) {
        super(mcv);
    }

    @Override
    public boolean isWeekView(Object o) {
        return o instanceof WeekView;
    }

    @Override
    public int indexOf(WeekView weekView) {
        CalendarDay firstViewDay = weekView.getFirstViewDay();
        // The view's first day is startDay plus whole weeks, so weeksBetween gives its exact page
        // index.
        return getRangeIndex().indexOf(firstViewDay);
    }

    @Override
    public WeekView createView(int position) {
        return new WeekView(calendarView, getItem(position), calendarView.getFirstDayOfWeek());
    }

    @Override
    public DateRangeIndex createRange(CalendarDay min, CalendarDay max) {
        return new WeekRange(min, max, calendarView.getFirstDayOfWeek());
    }

    public static class WeekRange implements DateRangeIndex {

        public final CalendarDay startDay;
        public final int weekCount;

        public WeekRange(CalendarDay min, CalendarDay max, int firstDayOfWeek) {
            startDay = firstDayOnOrBefore(min, firstDayOfWeek);
            // The +1 counts the week that contains max. For example, a startDay on the 1st and a
            // max on the 11th are 10 days apart, which is 1 whole week, giving 2 pages.
            weekCount = weeksBetween(startDay, max) + 1;
        }

        @Override
        public int indexOf(CalendarDay day) {
            return weeksBetween(startDay, day);
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public CalendarDay getItem(int position) {
            // Steps in whole 7-day blocks of calendar days; position 2 adds 14 days.
            Calendar calendar = Calendar.getInstance();
            startDay.copyTo(calendar);
            calendar.add(Calendar.DAY_OF_YEAR, 7 * position);
            return CalendarDay.from(calendar);
        }

        public final int weeksBetween(CalendarDay dayA, CalendarDay dayB) {
            long diff = dayB.getDate().getTime() - dayA.getDate().getTime();
            // Adding the DST offset difference stops a week that crosses a clock change from
            // falling short. Seven days minus one hour would truncate to 6 days and 0 weeks; with
            // the hour added back it is 7 days and 1 week.
            int diffDstOffSet = dayB.getCalendar().get(Calendar.DST_OFFSET)
                    - dayA.getCalendar().get(Calendar.DST_OFFSET);
            int weeks = (int) (TimeUnit.DAYS.convert(diff + diffDstOffSet, TimeUnit.MILLISECONDS) / 7);
            return weeks;
        }

        public final CalendarDay firstDayOnOrBefore(CalendarDay day, int weekday) {
            Calendar calendar = Calendar.getInstance();
            day.copyTo(calendar);
            // weekday must be a Calendar day-of-week value from 1 to 7, or the loop never ends.
            // With a valid value it steps back at most six days.
            while (calendar.get(Calendar.DAY_OF_WEEK) != weekday) {
                calendar.add(Calendar.DAY_OF_WEEK, -1);
            }
            return CalendarDay.from(calendar);
        }
    }

}
