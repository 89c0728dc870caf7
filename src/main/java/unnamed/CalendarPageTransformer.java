/*
 * Fades ViewPager pages by their distance from the centre using alpha = sqrt(1 - |position|).
 * Position 0 is fully opaque, ±0.75 gives 0.5, and ±1 gives 0.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CalendarPageTransformer implements ViewPager.PageTransformer {

    public final MaterialCalendarView calendarView;

    public CalendarPageTransformer(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public void transformPage(View page, float position) {
        float alpha = (float) Math.sqrt(1 - Math.abs(position));
        page.setAlpha(alpha);
    }
}
