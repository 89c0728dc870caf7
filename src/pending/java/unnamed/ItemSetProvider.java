/*
 * Provider contract extended with one accessor that returns a set of items.
 */
package unnamed;

import java.util.Set;

public interface ItemSetProvider extends BaseProvider {

	Set<Item> getItems();
}
