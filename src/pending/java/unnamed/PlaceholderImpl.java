/*
 * Declares a final class implementing ClientInterface with no members of its own.
 */
package unnamed;

public final class PlaceholderImpl implements ClientInterface {
}
