/*
 * Value object for a RecyclerView scroll carrying the view and the dx and dy deltas, with
 * value-based equality against any ScrollEvent.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollEvent extends ScrollEvent {
  public final RecyclerView view;
  public final int dx;
  public final int dy;

  public RecyclerViewScrollEvent(RecyclerView view, int dx, int dy) {
    // Rejecting a null view lets equals and hashCode dereference view without checks.
    if (view == null) {
      throw new NullPointerException("Null view");
    }
    this.view = view;
    this.dx = dx;
    this.dy = dy;
  }

  @Override
  public int dx() {
    return dx;
  }

  @Override
  public int dy() {
    return dy;
  }

  @Override
  public RecyclerView view() {
    return view;
  }

  @Override public String toString() {
    return "RecyclerViewScrollEvent{"
        + "view=" + view
        + ", dx=" + dx
        + ", dy=" + dy
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ScrollEvent and compares through its accessors, so another subclass with the
    // same view and deltas is equal to this one.
    if (o instanceof ScrollEvent) {
      ScrollEvent that = (ScrollEvent) o;
      return (this.view.equals(that.view()))
           && (this.dx == that.dx())
           && (this.dy == that.dy());
    }
    return false;
  }

  @Override public int hashCode() {
    // Mixes the fields in the order view, dx, dy by multiplying by 1000003 and then XOR-ing. It
    // uses the same three fields as equals, so equal events hash alike.
    int h = 1;
    h *= 1000003;
    h ^= view.hashCode();
    h *= 1000003;
    h ^= dx;
    h *= 1000003;
    h ^= dy;
    return h;
  }
}
