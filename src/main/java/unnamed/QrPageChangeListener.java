package unnamed;

import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.jalviria.ui.qr.QrCodeActivity;

/** Marks the shown page of the QR flow on its two indicators, and hides the swipe hint past the first. */
public class QrPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

  public final QrCodeActivity activity;

  public QrPageChangeListener(QrCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    activity.indicator1.setColorFilter(position == 0 ? Color.WHITE : Color.GRAY);
    activity.indicator2.setColorFilter(position == 1 ? Color.WHITE : Color.GRAY);
    activity.swipeInstruction.setVisibility(position == 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
  }
}
