/*
 * Declares no members of its own; it only extends BaseService.
 */
package unnamed;

public interface ServiceMarker extends BaseService {
}
