package unnamed;

/**
 * Swaps the first and third points when the reverse order flag is set.
 */
public final class ElementSwapper {

  public final boolean reverseOrder;

  public ElementSwapper(boolean reverseOrder) {
    this.reverseOrder = reverseOrder;
  }

  public void swapFirstAndThird(DetectedPoint[] points) {
    if (reverseOrder) {
      if (points != null && points.length >= 3) {
        DetectedPoint topLeft = points[0];
        points[0] = points[2];
        points[2] = topLeft;
      }
    }
  }

}
