/*
 * Pairs a position and an item with a swappable SelectionStrategy, which is
 * DefaultSelectionStrategy until setStrategy is called; selectFrom and getBounds delegate to the
 * strategy, passing the held item.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class SelectionHolder {

  public boolean selectionEnabled;
  public SelectionStrategy strategy;
  public int position;
  public Item item;

  public SelectionHolder(int position, Item item) {
    this.selectionEnabled = false;
    this.strategy = new DefaultSelectionStrategy();
    this.position = position;
    this.item = item;
  }

  public int getPosition() {
    return position;
  }

  public void setStrategy(SelectionStrategy strategy) {
    this.strategy = strategy;
  }

  public Item getItem(boolean copy) {
    // A null item yields null even when copy is true, so select can receive null.
    if (item == null) {
      return null;
    }
    return copy ? item.copy() : item;
  }

  public Item selectFrom(List<Item> targets, boolean copy) {
    Item selected = getItem(copy);
    return strategy.select(targets, selected);
  }

  public Rect getBounds(Item item) {
    return strategy.computeBounds(item, this.item);
  }
}
