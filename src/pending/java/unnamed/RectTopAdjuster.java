/*
 * Changes only rect.top, in place, to whatever the PixelConverter's adjustTop returns for it.
 */
package unnamed;

import android.graphics.Rect;

public class RectTopAdjuster implements RectHost.RectModifier {
  public final PixelConverter delegate;

  public RectTopAdjuster(PixelConverter pixelConverter) {
    this.delegate = pixelConverter;
  }

  @Override
  public void adjustRect(Rect rect) {
    rect.top = delegate.adjustTop(rect.top);
  }
}
