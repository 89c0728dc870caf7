/*
 * Accepts every Drawable source whatever the options, and wraps it through bt.a while ignoring the
 * requested width and height.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableDecoder implements Xp<Drawable, Drawable> {
  @Override
  public Yq<Drawable> a(Drawable source, int width, int height, Wp options) {
    return bt.a(source);
  }

  @Override
  public boolean a(Drawable source, Wp options) {
    return true;
  }
}
