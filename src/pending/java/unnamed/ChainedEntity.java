/*
 * Interface that ties ez to a uz parameter and a ChainedEntity type.
 */
package unnamed;

public interface ChainedEntity<P extends uz, E extends ChainedEntity> extends ez<P, E> {
}
