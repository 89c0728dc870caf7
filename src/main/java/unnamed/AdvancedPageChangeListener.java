/*
 * On each page selection, sets the activity's currentStep by position and redraws three
 * indicators, enlarging and tinting the selected one.
 */
package unnamed;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jalviria.R;
import com.jalviria.ui.qr.AdvancedConfigurationActivity;

/** Keeps the wizard's current step in step with the shown page, and marks it on the indicators. */
public class AdvancedPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  public final AdvancedConfigurationActivity activity;

  public AdvancedPageChangeListener(AdvancedConfigurationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    // Pages map to Step constants by ordinal; a position past the last constant throws
    // ArrayIndexOutOfBoundsException.
    activity.currentStep = AdvancedConfigurationActivity.Step.values()[position];
    ImageView[] indicators = {activity.indicator1, activity.indicator2, activity.indicator3};
    for (int i = 0; i < indicators.length; i++) {
      // Example: position 1 makes indicator2 24 by 24 and tinted, while indicator1 and indicator3
      // become 15 by 15 and grey.
      int size = i == position ? 24 : 15;
      activity.setIndicatorSize(indicators[i], size, size);
      indicators[i].setColorFilter(i == position ? activity.getResources().getColor(R.color.tvnointernet2) : Color.GRAY);
    }
  }
}
