/*
 * Value type for caption colors, edge style and typeface, with a fixed default of white text on
 * black, a transparent window and a white edge color. fromCaptionStyle converts a platform
 * CaptioningManager.CaptionStyle by one of two paths. On API 21 and later, each value the user has
 * not set is replaced with the default. Below that, the legacy path copies the raw fields and
 * forces a transparent window.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.accessibility.CaptioningManager;

/**
 * Represents a caption style, as used by the {@link android.view.accessibility.CaptioningManager}.
 */
public final class CaptionStyleCompat {

  /**
   * Default caption style.
   */
  public static final CaptionStyleCompat DEFAULT = new CaptionStyleCompat(
      Color.WHITE, Color.BLACK, Color.TRANSPARENT, 0, Color.WHITE, null);

  public final int foregroundColor;
  public final int backgroundColor;
  public final int windowColor;
  /**
   * Edge type is kept as the platform's integer code; the default passes 0.
   */
  public final int edgeType;
  public final int edgeColor;
  /**
   * Null in the default style.
   */
  public final Typeface typeface;

  public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor,
      int edgeType, int edgeColor, Typeface typeface) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.windowColor = windowColor;
    this.edgeType = edgeType;
    this.edgeColor = edgeColor;
    this.typeface = typeface;
  }

  /**
   * Creates a {@link CaptionStyleCompat} from a {@link android.view.accessibility.CaptioningManager.CaptionStyle}.
   */
  @TargetApi(19)
  public static CaptionStyleCompat fromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
    // Util.SDK_INT chooses the path, because the has* checks used by the V21 path exist only from
    // API 21.
    return Util.SDK_INT >= 21 ? fromCaptionStyleV21(captionStyle) : fromCaptionStyleLegacy(captionStyle);
  }

  @TargetApi(21)
  public static CaptionStyleCompat fromCaptionStyleV21(CaptioningManager.CaptionStyle captionStyle) {
    // Each unset property falls back to DEFAULT. For example, a style that sets only a yellow
    // foreground yields yellow text on black with a transparent window and a white edge color.
    return new CaptionStyleCompat(
        captionStyle.hasForegroundColor() ? captionStyle.foregroundColor : DEFAULT.foregroundColor,
        captionStyle.hasBackgroundColor() ? captionStyle.backgroundColor : DEFAULT.backgroundColor,
        captionStyle.hasWindowColor() ? captionStyle.windowColor : DEFAULT.windowColor,
        captionStyle.hasEdgeType() ? captionStyle.edgeType : DEFAULT.edgeType,
        captionStyle.hasEdgeColor() ? captionStyle.edgeColor : DEFAULT.edgeColor,
        captionStyle.getTypeface());
  }

  @TargetApi(19)
  public static CaptionStyleCompat fromCaptionStyleLegacy(CaptioningManager.CaptionStyle captionStyle) {
    // Window color is not read from the style and is set to transparent. The other fields are
    // copied as stored, without any check of whether they were set.
    return new CaptionStyleCompat(captionStyle.foregroundColor, captionStyle.backgroundColor,
        Color.TRANSPARENT, captionStyle.edgeType, captionStyle.edgeColor,
        captionStyle.getTypeface());
  }

}
